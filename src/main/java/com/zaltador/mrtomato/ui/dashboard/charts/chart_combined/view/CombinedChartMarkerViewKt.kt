package com.zaltador.mrtomato.ui.dashboard.charts.chart_combined.view
