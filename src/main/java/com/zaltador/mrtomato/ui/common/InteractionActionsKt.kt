package com.zaltador.mrtomato.ui.common
