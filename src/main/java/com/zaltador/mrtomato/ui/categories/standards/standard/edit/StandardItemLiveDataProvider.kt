/*
 * Creates the edited standard item's LiveData; when it becomes active while empty and the model's
 * standardId is non-negative, the attached callback calls loadItem.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class StandardItemLiveDataProvider(val model: StandardCreateEditViewModel)
    : () -> MutableLiveDataWithActiveCallback<StandardItemViewEntity> {
    override fun invoke() = MutableLiveDataWithActiveCallback<StandardItemViewEntity>(
        true,
        StandardItemActiveCallback(this)
    )
}
