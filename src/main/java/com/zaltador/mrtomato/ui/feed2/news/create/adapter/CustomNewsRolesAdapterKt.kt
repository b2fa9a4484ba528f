package com.zaltador.mrtomato.ui.feed2.news.create.adapter
