/*
 * Adds nothing to BaseViewModel; AboutFragment obtains it via viewModels().
 */
package com.zaltador.mrtomato.ui.about

import com.zaltador.mrtomato.ui.common.BaseViewModel

class AboutViewModel : BaseViewModel()
