/*
 * Shows the chat list for one provider on top of the shared base chats fragment. getInstance packs
 * providerId, sequence, markReadMsgId, a time-zone flag and an optional filter into the arguments.
 * parseArgs reads the flag and filter back under the same keys. The adapter callback passes the
 * flag to the list adapter and forwards filter completion and discussion clicks to the fragment.
 */
package com.mibetro.getcrupros.ui.cruchats

import com.mibetro.common.ui.cruchats.BaseCruChatsFragment
import com.mibetro.common.ui.cruchats.Sequence
import com.mibetro.common.ui.list_adapter.AbsCruChatsListAdapter
import com.mibetro.domain.model.filtering.Filtering
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CruChatsFragment : BaseCruChatsFragment() {
    private var localTZConversionEnabled = false

    override fun parseArgs() {
        super.parseArgs()
        // A missing key reads as false, so conversion stays off.
        localTZConversionEnabled =
            requireArguments().getBoolean("isLocalTZConversionEnabled")
        // A missing key yields null, meaning no filter.
        mFiltering = requireArguments().getSerializable("filtering") as Filtering?
    }

    override fun getCruChatsAdapter(sequenceColumnName: String): AbsCruChatsListAdapter {
        return CruChatsListAdapter(
            requireContext(), mProviderId, sequenceColumnName,
            object : CruChatsListAdapterCallback {
                override fun onFilterFinished() {
                    // Calls the base class's implementation of onFilterFinished, not an override
                    // in this class.
                    super@CruChatsFragment.onFilterFinished()
                }

                override fun isLocalTZConversionEnabled(): Boolean {
                    return localTZConversionEnabled
                }

                override fun onDiscussionClicked(
                    discussionId: Int,
                    currentProviderId: Int
                ) {
                    // Safe call: a click is dropped when no callback is set.
                    callback?.onDiscussionClicked(discussionId, currentProviderId)
                }
            }
        )
    }

    companion object {
        fun getInstance(
            providerId: Int,
            sequence: Sequence,
            isLocalTZConversionEnabled: Boolean,
            filtering: Filtering?,
            markReadMsgId: Int
        ): CruChatsFragment {
            val fragment = CruChatsFragment()
            // Base arguments come first, then the two extra keys that parseArgs expects.
            val args = fragment.getArguments(providerId, sequence, markReadMsgId)
            args.putBoolean("isLocalTZConversionEnabled", isLocalTZConversionEnabled)
            args.putSerializable("filtering", filtering)
            fragment.arguments = args
            return fragment
        }
    }
}
