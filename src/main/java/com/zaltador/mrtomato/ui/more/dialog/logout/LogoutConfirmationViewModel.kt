/*
 * View model for the logout confirmation dialog, with no members of its own.
 */
package com.zaltador.mrtomato.ui.more.dialog.logout

import com.zaltador.mrtomato.ui.common.BaseViewModel

class LogoutConfirmationViewModel : BaseViewModel()
