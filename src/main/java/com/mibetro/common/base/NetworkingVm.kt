package com.mibetro.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mibetro.data.core.MibetroException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class NetworkingVm : BaseVm() {

    val hasRunningNetworkCalls = MutableLiveData<Boolean>()
    val networkError = SingleLiveEvent<MibetroException>()

    fun safeNetworkCall(block: suspend CoroutineScope.() -> Unit) {
        // Tied to viewModelScope, so the call is cancelled when the VM is cleared.
        viewModelScope.launch {
            hasRunningNetworkCalls.postValue(true)
            try {
                block.invoke(this)
            } catch (e: MibetroException) {
                Timber.e(e)
                networkError.postValue(e)
            } catch (e: Exception) {
                Timber.e(e)
                // Any non-Mibetro failure is reported as MibetroException(0), so observers always
                // receive a MibetroException.
                networkError.postValue(MibetroException(0))
            } finally {
                // Runs on success, failure and cancellation alike, so the running flag never stays
                // true after this call ends.
                hasRunningNetworkCalls.postValue(false)
            }
        }
    }


    /**
     * wrapper for net work call
     * use this one when keep blocking UI temporary for the particular operations, for example for silent login
     * */
    fun safeNetworkCallTemporary(block: suspend CoroutineScope.() -> Unit) {
        // Unlike safeNetworkCall, nothing here resets the running flag to false; it stays true on
        // success and on failure until some other code clears it.
        viewModelScope.launch {
            hasRunningNetworkCalls.postValue(true)
            try {
                block.invoke(this)
            } catch (e: MibetroException) {
                Timber.e(e)
                networkError.postValue(e)
                hasRunningNetworkCalls.postValue(true)
            } catch (e: Exception) {
                Timber.e(e)
                networkError.postValue(MibetroException(0))
                hasRunningNetworkCalls.postValue(true)
            }
        }
    }
}
