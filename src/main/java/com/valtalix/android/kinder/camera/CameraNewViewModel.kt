/*
 * Holds the current MV entity, possibly null, in LiveData that lives as long as this ViewModel and
 * can be observed by anything sharing it.
 */
package com.valtalix.android.kinder.camera

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.valtalix.android.kinder.camera.mv.MVEntity

class CameraNewViewModel(application: Application) : AndroidViewModel(application) {

    val mvEntityLiveData: MutableLiveData<MVEntity?> = MutableLiveData<MVEntity?>()
}
