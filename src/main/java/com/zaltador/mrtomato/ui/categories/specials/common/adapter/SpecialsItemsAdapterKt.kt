package com.zaltador.mrtomato.ui.categories.specials.common.adapter
