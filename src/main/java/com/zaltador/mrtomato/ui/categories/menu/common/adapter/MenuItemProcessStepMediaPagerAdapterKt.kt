package com.zaltador.mrtomato.ui.categories.menu.common.adapter
