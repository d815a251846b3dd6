/*
 * Lets the user pick a guard tier and buy or renew it through GuardBuyDialogViewModel. The view
 * model keeps the chosen tier, the tier confs and the user's guard info. onViewCreated binds the
 * views and subscribes to two RxBus events: conf data redraws the selection, and a buy reply goes
 * to onBuyResult. select draws the tier's privilege resources and its price, and it enables the
 * button only when that tier has a conf. buy shows a loading dialog that stays until a reply
 * arrives.
 */
package com.teldafen.mobile.meipai.guard.guardbuy

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.guard.BaseGuardDialog
import com.teldafen.mobile.meipai.guard.GuardLoadingDialog
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf
import com.teldafen.mobile.meipai.guard.protocol.event.MPBuyGuardRspEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardConfDataEvent
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 开通/续费守护弹窗：普通守护与至尊守护两档（ComboType），各显示名称、价格、时长和特权。
 * The button renews (RECHARGE) when the user already holds the selected tier, else buys (BUY);
 * the reply shows its result, leads to recharge when money is short and to login when the login
 * state is wrong.
 */
class GuardBuyDialog : BaseGuardDialog() {

    companion object {
        const val TAG = "GuardBuyDialog"

        fun instance(): GuardBuyDialog = GuardBuyDialog()

        /**
         * select reads this map with getValue, which throws for a ComboType that has no entry, so
         * a new tier needs an entry here.
         */
        private val PRIVILEGES = mapOf(
                ComboType.NORMAL to PrivilegeData(R.drawable.meipai_guard_icon_normal, R.string.meipai_guard_normal, R.string.meipai_guard_normal_hint),
                ComboType.EXALTED to PrivilegeData(R.drawable.meipai_guard_icon_exalted, R.string.meipai_guard_exalted, R.string.meipai_guard_exalted_hint))
    }

    private lateinit var viewModel: GuardBuyDialogViewModel
    private lateinit var privilegeView: PrivilegeView
    private lateinit var confText: TextView
    private lateinit var buyButton: TextView
    private lateinit var resultText: TextView
    /**
     * This is non-null from buy until the next buy reply.
     */
    private var loadingDialog: GuardLoadingDialog? = null
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_guard_buy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this dialog, so comboType and the fetched confs survive a
        // view recreation.
        viewModel = ViewModelProviders.of(this).get(GuardBuyDialogViewModel::class.java)
        privilegeView = PrivilegeView(view.findViewById(R.id.guard_privilege_bg),
                view.findViewById(R.id.guard_privilege_name), view.findViewById(R.id.guard_privilege_hint))
        confText = view.findViewById(R.id.guard_buy_conf)
        buyButton = view.findViewById(R.id.guard_buy_btn)
        resultText = view.findViewById(R.id.guard_buy_result)
        view.findViewById<View>(R.id.guard_buy_normal).setOnClickListener { select(ComboType.NORMAL) }
        view.findViewById<View>(R.id.guard_buy_exalted).setOnClickListener { select(ComboType.EXALTED) }
        buyButton.setOnClickListener { buy() }
        // Any conf data event redraws the current tier. This is how the price and button fill in
        // after queryMPGuardConf answers.
        disposables.add(RxBus.getDefault().register(MPGuardConfDataEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { select(viewModel.comboType) })
        // The subscription is not filtered, so every MPBuyGuardRspEvent posted while the view
        // exists reaches onBuyResult.
        disposables.add(RxBus.getDefault().register(MPBuyGuardRspEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onBuyResult(it) })
        // Only the normal conf decides whether the confs are queried.
        if (viewModel.getNormalGuardConf() == null) {
            viewModel.queryMPGuardConf()
        }
        select(viewModel.comboType)
    }

    private fun currentConf(): MPGuardConf? =
            if (viewModel.comboType == ComboType.NORMAL) viewModel.getNormalGuardConf() else viewModel.getExaltedGuardConf()

    /**
     * A renew means the selected conf's type equals the type of the user's current guard. For
     * example, a user holding a tier and selecting that same tier gets RECHARGE, while selecting
     * the other tier gets BUY.
     */
    private fun isRenew(conf: MPGuardConf): Boolean = viewModel.getMyGuardInfo()?.type == conf.type

    private fun select(type: ComboType) {
        viewModel.comboType = type
        val privilege = PRIVILEGES.getValue(type)
        privilegeView.bgView.setBackgroundResource(privilege.bgId)
        privilegeView.nameTv.setText(privilege.textId)
        privilegeView.hintTv.setText(privilege.hintId)
        val conf = currentConf()
        // With no conf, the text is cleared and the button is disabled, so buy cannot run for an
        // unknown price.
        if (conf == null) {
            confText.text = ""
            buyButton.isEnabled = false
            return
        }
        // A null name, price or timeLimit is shown as an empty string in the price format.
        confText.text = getString(R.string.meipai_guard_price, conf.name ?: "", conf.price ?: "", conf.timeLimit ?: "")
        buyButton.isEnabled = true
        buyButton.setText(if (isRenew(conf)) R.string.meipai_guard_renew else R.string.meipai_guard_buy)
    }

    private fun buy() {
        // With no conf for the current tier, no loading dialog appears and nothing is sent.
        val conf = currentConf() ?: return
        // The last result is cleared so that an old message does not stay up during the new
        // request.
        resultText.text = ""
        val loading = GuardLoadingDialog()
        loading.show(fragmentManager, GuardLoadingDialog::class.java.simpleName)
        loadingDialog = loading
        viewModel.buyMPGuard(if (isRenew(conf)) IMPGuardCore.BuyMPGuardType.RECHARGE else IMPGuardCore.BuyMPGuardType.BUY, conf)
    }

    private fun onBuyResult(event: MPBuyGuardRspEvent) {
        // dismissAllowingStateLoss lets the reply close the loading dialog even after the state
        // has been saved.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
        when (event.result) {
            // A result of 0 means success. The renew text is shown only when the reply's buyType
            // equals RECHARGE's uint as an Int.
            0 -> resultText.setText(if (event.buyType == IMPGuardCore.BuyMPGuardType.RECHARGE.getUint().toInt()) R.string.meipai_guard_renew_success else R.string.meipai_guard_buy_success)
            // When money is short, the gift recharge pay dialog opens, but only while the dialog
            // still has a context.
            GuardBuyDialogViewModel.NO_ENOUGH_MONEY_RESULT -> {
                resultText.setText(R.string.meipai_guard_no_money)
                context?.let { PayComponentDelegation.getInstances().showPayDialogByGiftRecharge(it, 0, 0, false) }
            }
            // On a login-state error, the login dialog opens, but only while an activity is
            // attached.
            GuardBuyDialogViewModel.LIANYUN_RES_LOGIN_STATUS_EXCEPTION -> {
                resultText.setText(R.string.meipai_guard_login_error)
                activity?.let { LoginUtil.showLoginDialog(it) }
            }
            else -> resultText.text = getString(R.string.meipai_guard_buy_fail, event.result)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is gone stops conf and buy events from touching the released
        // views.
        disposables.clear()
    }
}
