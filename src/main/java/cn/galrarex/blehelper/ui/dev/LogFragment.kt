/*
 * Shows LogViewModel's logs in a list view and passes the fragment's services list to the view
 * model once the activity is created. On each clear event, the adapter is refilled from
 * viewModel.logs.
 */
package cn.galrarex.blehelper.ui.dev

import android.os.Bundle
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.databinding.LogFragmentBinding
import cn.galrarex.blehelper.entity.EventObserver
import cn.galrarex.blehelper.entity.ServiceItem
import cn.galrarex.blehelper.ui.BaseBindingFragment

class LogFragment : BaseBindingFragment<LogViewModel, LogFragmentBinding>() {
    private val logsAdapter: LogAdapter by lazy {
        LogAdapter(requireContext())
    }
    /**
     * Must be set before onActivityCreated, where it is copied into the view model.
     */
    var services: List<ServiceItem>? = null

    override fun getLayoutId(): Int {
        return R.layout.log_fragment
    }

    override fun getViewModelClass(): Class<LogViewModel> {
        return LogViewModel::class.java
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.setViewModel(viewModel)
        binding.listView.setAdapter(logsAdapter)
        viewModel.clearEvent.observe(getViewLifecycleOwner(), EventObserver {
            // For example, if 3 rows were shown and logs now holds 5, the selection moves to the
            // last row, index 4; if the count is unchanged, the scroll position stays.
            val count = logsAdapter.count
            logsAdapter.clearItems(false)
            logsAdapter.addItems(viewModel.logs)
            if (count != viewModel.logs.size) {
                binding.listView.setSelection(logsAdapter.count - 1)
            }
        })
        // Only the reference held at this moment is passed on; assigning services later does not
        // reach the view model.
        viewModel.services = services
    }
}
