/*
 * Base for data-bound dialog fragments: it inflates the subclass layout, binds the view model as
 * the viewModel variable and observes the view model's navigation states, with the dialog itself
 * as observer. The dialog it builds can't be dismissed by back or by an outside touch, and
 * subclasses adjust it through the abstract onCreateDialog(Dialog) hook. Showing uses the class's
 * simple name as tag.
 */
package com.mibetro.common.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.mibetro.common.BR
import com.mibetro.common.R

abstract class BaseDialog<BindingType : ViewDataBinding, VmType : BaseVm> :
    DialogFragment(),
    Observer<BaseVm.NavState>, RequiresLayoutResId {

    protected lateinit var binding: BindingType
    protected abstract val vm: VmType  // Declare vm as an abstract property

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TranslucentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            layoutRes,
            container,
            false
        )
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, vm)
        vm.navState.observe(this, this)

        return binding.root
    }

    //Do not override!
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The hook runs after the cancel flags are set, so a subclass may change them back.
        onCreateDialog(dialog)
        return dialog
    }

    fun show(fm: FragmentManager) {
        // Does nothing when a fragment with this tag is already found in the manager.
        if (fm.findFragmentByTag(javaClass.simpleName) == null) {
            show(fm, javaClass.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected abstract fun onCreateDialog(dialog: Dialog)

    /**
     * Ignores every navigation state by default; subclasses override it to react.
     */
    override fun onChanged(navState: BaseVm.NavState) {
    }
}
