/*
 * Lets the user pick a child's age from a three-column grid, then either hands the age back to the
 * caller or registers an account with it. When the "from" extra equals KEY_FROM_CREATE_ACCOUNT,
 * confirming returns the age as RESULT_AGE with RESULT_OK, and the back button and back key do
 * nothing. Otherwise confirming calls register(), which picks the token, WeChat or verify-code
 * sign-up from the launch extras. onCreate reads the extras, fills ages, builds the views and
 * adapter, and then attaches the adapter. Both grid clicks and registration results report events
 * through EventTracker.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver

import com.cyvonex.app.identy.IdentityManager
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.analytics.Analytics
import config.AppConfig
import navigation.NavigationHelper
import loginstate.LoginStateTracker
import tracking.EventTracker
import util.StatusBarHelper

class ChildAgeSelectActivity : AppCompatActivity() {

    /**
     * maxAge is set once, when the companion is first used: 14 for the "opposhangdian" channel and
     * 15 for any other. MIN_AGE and maxAge set both the ages offered and how they are labelled.
     */
    companion object {
        const val KEY_FROM = "from"
        const val KEY_FROM_CREATE_ACCOUNT = "from_create_account"
        const val RESULT_AGE = "result_age"
        const val MIN_AGE = 3
        val maxAge = if ("opposhangdian" == IdentityManager.getInstance().getChannel()) 14 else 15
    }

    // 从中拿到的手机号
    private var phoneNumber: String? = null
    // 从中拿到的验证码
    private var verifyCode: String? = null
    // 微信code
    private var thirdPartyCode: String? = null
    /**
     * Read from the "accountType" extra, defaulting to 0. When there is no token, 11 makes
     * register() use the WeChat sign-up.
     */
    private var accountType: Int = 0
    /**
     * A non-empty token wins over every other sign-up path in register().
     */
    private var token: String? = null

    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var selectedAgeView: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Built in initViews over the same ages list, so adapter positions index ages directly.
     */
    private var adapter: ChildAgeAdapter? = null
    // 记录用户选择的childAge
    private var selectedIndex: Int = 0

    /**
     * Read before setContentView so isFromCreateAccount is ready for initViews. It is also sent as
     * the "type" of tracked events.
     */
    private var from: String? = null

    private var loadingDialog: Dialog? = null

    /**
     * Filled by initData with MIN_AGE..maxAge, then the two sentinel values 2 and maxAge + 1.
     */
    private val ages = ArrayList<Int>()

    /**
     * Putting the constant first means a null "from" gives false.
     */
    private val isFromCreateAccount: Boolean
        get() = KEY_FROM_CREATE_ACCOUNT == from


    private fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setStatusBarLightMode(this, true)
        window.navigationBarColor = Color.WHITE
    }

    /**
     * The dialog is created only once and is not cancelable. After that, it is shown only when it
     * is not already showing, so repeated calls do not stack dialogs.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            // 创建拦截触摸的透明加载Dialog
            loadingDialog = Dialog(this@ChildAgeSelectActivity, R.style.vklogin_TransparentDialogForlBockTouch)
            loadingDialog!!.setCancelable(false)
            val window = loadingDialog!!.window
            if (null != window) {
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.WHITE
                window.navigationBarColor = Color.WHITE
            }

        }
        if (loadingDialog == null || !loadingDialog!!.isShowing)
            loadingDialog?.show()
    }

    /**
     * When the screen opens from account creation, back is ignored and the back button is hidden.
     * The user must confirm an age or be finished by a login.
     */
    override fun onBackPressed() {
        if (!isFromCreateAccount) {
            super.onBackPressed()
        }
    }

    fun showToast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    /**
     * Shows the progress bar and blocking dialog, then starts one of three sign-ups with the
     * selected age as a string. Any null extra is sent as "". Both result callbacks hide the
     * progress UI. On success the activity navigates with 2 and finishes. On failure it stays open
     * so the user can retry.
     */
    fun register() {
        var netResultObserver = object : NetResultObserver() {
            override fun onSuccess() {
                val eventBean = VKAEBean()
                eventBean.page_type = "page_trigger_viptrack"
                eventBean.event_id = "aelogin_register_registerResult"
                eventBean.message = "成功"
                eventBean.type = from
                EventTracker.track(eventBean)
                progressBar?.visibility = View.GONE
                dismissLoading()
                NavigationHelper.navigate(this@ChildAgeSelectActivity, 2)
                finish()
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                val eventBean = VKAEBean()
                eventBean.page_type = "page_trigger_viptrack"
                eventBean.event_id = "aelogin_register_registerResult"
                eventBean.message = errorMessage ?: ""
                eventBean.type = from
                EventTracker.track(eventBean)
                progressBar?.visibility = View.GONE
                dismissLoading()
                // -101 gets the fixed network-error toast. Any other code shows the server
                // message, or "注册失败" when that message is empty.
                if (errorCode == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    showToast(if (TextUtils.isEmpty(errorMessage)) "注册失败" else errorMessage!!)
                }
            }
        }
        progressBar?.visibility = View.VISIBLE
        showLoading()
        // selectedIndex starts at 0, so confirming before any tap sends ages[0], which is 3.
        var age = ages[selectedIndex]
        if (!TextUtils.isEmpty(token)) {
            AccountRepository.get(this).signUpWithToken(token ?: "", age.toString()).observe(this, netResultObserver)
        } else if (accountType == 11) {
            AccountRepository.get(this).signUpWithWechat(thirdPartyCode ?: "", phoneNumber ?: "", verifyCode
                    ?: "", age.toString(), AppConfig.regionCode).observe(this, netResultObserver)
        } else {
            AccountRepository.get(this).signUpWithVerifyCode(phoneNumber ?: "", verifyCode
                    ?: "", age.toString(), AppConfig.regionCode).observe(this, netResultObserver)
        }
    }

    /**
     * Order matters here. initViews needs "from" and the filled ages, and initRecyclerView needs
     * the adapter created by initViews. Otherwise the safe calls there would silently attach
     * nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(KEY_FROM)
        setContentView(R.layout.vklogin_activity_child_age_select)
        initData()
        initViews()
        setupStatusBar()
        initRecyclerView()
        // Whenever the shared login state becomes LOGIN, for example after a successful sign-up,
        // the tracker is told and this screen closes.
        AccountManager.getLoginState().observe(this, Observer<AccountState> {
            if (AccountState.LOGIN == it) {
                LoginStateTracker.onLoggedIn()
                finish()
            }
        })
        if (!isFromCreateAccount) {
            val eventBean = VKAEBean()
            eventBean.page_type = "\$pageview"
            eventBean.event_id = "aelogin_childAge"
            EventTracker.track(eventBean)
            Analytics.logEvent(this@ChildAgeSelectActivity, "\$RegisterAccount", null)
        }
    }

    /**
     * The dialog is dismissed before destruction so its window does not outlive the activity. The
     * tracker is released here, matching onLoggedIn in onCreate.
     */
    override fun onDestroy() {
        dismissLoading()
        LoginStateTracker.release()
        super.onDestroy()
    }

    private fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing)
            loadingDialog?.dismiss()
    }

    fun initData() {
        if (intent != null) {
            phoneNumber = intent.getStringExtra("mPhoneNumber")
            verifyCode = intent.getStringExtra("verifyCode")
            accountType = intent.getIntExtra("accountType", 0)
            thirdPartyCode = intent.getStringExtra("thirdPartyCode")
            token = intent.getStringExtra("token")
        }
        // With maxAge 15, ages becomes 3..15 (13 entries) plus 2 and 16, which is 15 entries and
        // fills five rows of three. With maxAge 14 it holds 14 entries.
        for (i in MIN_AGE..maxAge) {
            ages.add(i)
        }
        // 2 表示“3岁以下”，maxAge + 1 表示“maxAge岁以上”
        ages.add(2)
        ages.add(maxAge + 1)
    }

    fun initRecyclerView() {
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Each tap tracks a select event, enables the confirm view and stores the tapped position
        // as the age index used when confirming.
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(view: View?, position: Int) {
                val eventBean = VKAEBean()
                eventBean.page_type = "page_click_viptrack"
                eventBean.event_id = "aelogin_childAge_selectAge"
                EventTracker.track(eventBean)
                selectedAgeView?.isEnabled = true
                selectedIndex = position
            }
        })
    }

    fun initViews() {

        backButton = findViewById(R.id.img_login_select_childage_back)
        selectedAgeView = findViewById(R.id.txv_selected_age_login)
        recyclerView = findViewById(R.id.recycleview)
        progressBar = findViewById(R.id.progress_login)

        adapter = ChildAgeAdapter(ages)

        backButton?.setOnClickListener {
            val eventBean = VKAEBean()
            eventBean.page_type = "page_click_viptrack"
            eventBean.event_id = "aelogin_childAge_back"
            EventTracker.track(eventBean)
            finish()
        }
        // Hidden but still taking layout space in create-account mode, matching the blocked back
        // key.
        backButton?.visibility = if (isFromCreateAccount) View.INVISIBLE else View.VISIBLE
        selectedAgeView?.setOnClickListener {
            // In create-account mode nothing is registered. The caller receives the chosen age
            // value, for example 2 for the "under 3" entry.
            if (isFromCreateAccount) {
                var age = ages[selectedIndex]
                val result = Intent()
                result.putExtra(RESULT_AGE, age)
                setResult(Activity.RESULT_OK, result)
                finish()
            } else {
                val eventBean = VKAEBean()
                eventBean.page_type = "page_click_viptrack"
                eventBean.event_id = "aelogin_register_register"
                eventBean.type = from
                EventTracker.track(eventBean)
                register()
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClicked(view: View?, position: Int)
    }

    /**
     * Holds the age values and the highlighted position. selectedPosition starts at -1, so no row
     * is highlighted until the first tap.
     */
    class ChildAgeAdapter(val items: List<Int>) : androidx.recyclerview.widget.RecyclerView.Adapter<ChildAgeAdapter.ChildAgeHolder>() {

        private var itemClickListener: OnItemClickListener? = null
        var selectedPosition = -1

        fun setOnItemClickListener(clickListener: OnItemClickListener) {
            itemClickListener = clickListener
        }

        /**
         * Turns each stored value into a label. A value in MIN_AGE..maxAge shows as "N岁". Values
         * below MIN_AGE, here 2, show "3岁以下". Anything above maxAge, here maxAge + 1, shows
         * "15岁以上" when maxAge is 15.
         */
        override fun onBindViewHolder(holder: ChildAgeHolder, position: Int) {
            var maxAge = ChildAgeSelectActivity.maxAge
            if (items[position] in MIN_AGE..maxAge) {
                holder.ageText.text = "${items[position]}岁"

            } else if (items[position] < MIN_AGE) {
                holder.ageText.text = "${MIN_AGE}岁以下"
            } else {
                holder.ageText.text = "${ChildAgeSelectActivity.maxAge}岁以上"
            }
            // Only the row at selectedPosition has its text enabled, which is how the chosen age
            // is marked.
            holder.ageText.isEnabled = selectedPosition == position
            // Set on every bind. It reports the tap, records the new selection and rebinds all
            // rows, so the previously chosen row is disabled again.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClicked(it, position)
                selectedPosition = position
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildAgeHolder {
            val context = parent.context
            val view = LayoutInflater.from(context).inflate(R.layout.vklogin_item_select_child_age, parent, false)
            return ChildAgeHolder(view, itemClickListener)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ChildAgeHolder(itemView: View, listener: ChildAgeSelectActivity.OnItemClickListener?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

            val ageText: TextView = itemView.findViewById<TextView>(R.id.txv_age)

            /**
             * Reports a tap with the holder's current adapter position and skips the tap when the
             * holder has no position.
             */
            init {
                itemView.setOnClickListener {
                    if (listener != null) {
                        val position = adapterPosition
                        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                            listener.onItemClicked(it, position)
                        }
                    }
                }
            }
        }
    }
}
