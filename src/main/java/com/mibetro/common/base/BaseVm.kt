/*
 * Base view model holding a lazily created SingleLiveEvent of navigation states for views to
 * observe, plus the navigation state kinds. ApiError can be built straight from an HttpError,
 * taking its api call name and internal code.
 */
package com.mibetro.common.base

import androidx.lifecycle.ViewModel
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.dto.misc.HttpError

abstract class BaseVm : ViewModel() {
    val navState by lazy { SingleLiveEvent<NavState>() }

    abstract class NavState {
        object Error : NavState()
        class NetworkError(val error: HttpError) : NavState()
        object PopBack: NavState()
        object HideKeyboard : NavState()
        class SendEmail(val email: String) : NavState()
        class ApiError(val apiCall: String, val errorCode: ServerErrorCode) :
            NavState() {
            constructor(error: HttpError) : this(error.apiCall, error.internalCode)
        }

        object OnCompanyInfoAction : NavState()
        object OnResultInvitePartner : NavState()
    }
}
