package com.zaltador.mrtomato.ui.checklists.create_edit.adapter
