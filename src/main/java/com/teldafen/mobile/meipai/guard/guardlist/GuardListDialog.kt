/*
 * Shows the guard list in a RecyclerView, paged through GuardListDialogViewModel. queryFirstPage
 * and the scroll listener both request pages under the loading flag. Replies come back through the
 * queryGuardInfoListResult LiveData to onGuardInfoList. That method decides between the empty
 * view, setting the rows and appending rows. Once paging is done it appends a bottom item, and no
 * further pages are requested after that.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.guard.BaseGuardDialog
import com.teldafen.mobile.meipai.guard.guardbuy.GuardBuyDialog
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardInfoListEvent
import com.teldafen.mobile.meipai.guard.widget.EmptyView
import com.yy.mobile.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 守护列表弹窗：前三名一个头部，其余一行一个；滑到底查下一页，全部到齐后加底部。
 * A tap on a guard's avatar or nick opens the personal card and closes this dialog
 * (MPDissmissListDialogEvent); the open button leads to the purchase dialog.
 */
class GuardListDialog : BaseGuardDialog() {

    companion object {
        const val TAG = "GuardListDialog"

        fun instance(): GuardListDialog = GuardListDialog()
    }

    private lateinit var viewModel: GuardListDialogViewModel
    private var adapter: GuardListAdapter? = null
    private var emptyView: EmptyView? = null
    /**
     * True while a page request is outstanding. The first page and load-more share this flag, so
     * only one request runs at a time, and each result resets it.
     */
    private var loading = false
    /**
     * This is set once the bottom item is appended, and from then on scrolling requests no more
     * pages.
     */
    private var hasBottom = false
    private var dismissDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_guard_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(GuardListDialogViewModel::class.java)
        val layoutManager = LinearLayoutManager(view.context)
        val listAdapter = GuardListAdapter(view.context)
        val list = view.findViewById<RecyclerView>(R.id.guard_list_recycler)
        list.layoutManager = layoutManager
        list.adapter = listAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page loads when the last item is visible. For example, with 20 items,
                // seeing position 19 triggers it. The itemCount > 0 check keeps an empty list from
                // paging before the first page arrives.
                if (!loading && !hasBottom && listAdapter.itemCount > 0
                        && layoutManager.findLastVisibleItemPosition() >= listAdapter.itemCount - 1) {
                    loading = true
                    viewModel.loadMoreGuardInfoList()
                }
            }
        })
        adapter = listAdapter
        val empty = view.findViewById<EmptyView>(R.id.guard_list_empty)
        // After a failed first page the empty view is clickable (stopLoading) and retries.
        empty.setOnClickListener { queryFirstPage() }
        emptyView = empty
        view.findViewById<View>(R.id.guard_list_open).setOnClickListener {
            GuardBuyDialog.instance().show(fragmentManager, GuardBuyDialog.TAG)
        }
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed.
        viewModel.queryGuardInfoListResult.observe(viewLifecycleOwner, Observer { event ->
            event?.let { onGuardInfoList(it) }
        })
        // A dismiss event closes this dialog without risking a state-loss failure.
        dismissDisposable = RxBus.getDefault().register(MPDissmissListDialogEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dismissAllowingStateLoss() }
        queryFirstPage()
    }

    private fun queryFirstPage() {
        // A tap on the empty view while a request is running does not start a second one.
        if (loading) return
        loading = true
        emptyView?.startLoading(R.string.meipai_guard_list_loading)
        viewModel.queryGuardInfoList()
    }

    private fun onGuardInfoList(event: MPGuardInfoListEvent) {
        loading = false
        val listAdapter = adapter ?: return
        val empty = emptyView ?: return
        // A failure shows the retryable state only when no rows exist yet. A failed later page
        // keeps the rows, and because loading was reset, the next scroll tries again.
        if (event.result != 0) {
            if (listAdapter.itemCount == 0) {
                empty.stopLoading(R.string.meipai_guard_list_failed)
            }
            return
        }
        // An empty adapter marks this reply as the first page. An empty first page shows the empty
        // text and returns before any bottom item is added.
        if (listAdapter.itemCount == 0) {
            if (event.guardInfoList.isEmpty()) {
                empty.stopAndHideLoading(R.string.meipai_guard_list_empty)
                return
            }
            empty.hide()
            listAdapter.setDatas(event.guardInfoList)
        } else if (event.guardInfoList.isNotEmpty()) {
            listAdapter.addDatas(event.guardInfoList)
        }
        // The list is complete once the server's total is reached or a page comes back short.
        if (!hasBottom && (viewModel.guardInfoList.size >= event.count || event.guardInfoList.size < viewModel.LIMIT)) {
            hasBottom = true
            listAdapter.addData(GuardListBottomInfo())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the RxBus subscription needs disposing here, since the LiveData observer ends with
        // the view lifecycle.
        dismissDisposable?.dispose()
    }
}
