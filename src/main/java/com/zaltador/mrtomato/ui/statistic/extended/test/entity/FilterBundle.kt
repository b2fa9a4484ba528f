/*
 * Holds the filter category options and the index of the option selected by default.
 */
package com.zaltador.mrtomato.ui.statistic.extended.test.entity

import com.zaltador.mrtomato.ui.statistic.entity.StatisticsCategorySimpleViewEntity

class FilterBundle(val values: List<StatisticsCategorySimpleViewEntity>, val defaultPosition: Int)
