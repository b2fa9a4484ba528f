/*
 * Adds no state or behaviour to BaseViewModel.
 */
package com.zaltador.mrtomato.ui.statistic.dialogs.practice_reset_notification

import com.zaltador.mrtomato.ui.common.BaseViewModel

class PracticeResetNotificationViewModel: BaseViewModel()
{
}
