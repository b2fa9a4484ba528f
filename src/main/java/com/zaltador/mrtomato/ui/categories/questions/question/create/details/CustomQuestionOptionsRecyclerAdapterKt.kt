package com.zaltador.mrtomato.ui.categories.questions.question.create.details
