package com.zaltador.mrtomato.ui.feed2.home.adapters
