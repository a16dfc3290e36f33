/*
 * Shows the signed-in user's profile from Constants.curUserInfo and lets the user change avatar,
 * sex and real name here, while the other rows open their own screens. Avatar and real-name
 * changes follow one path: a click stores what was sent in a pending field and calls Api, and
 * processMessageEvent later commits it to the cached user (and, for the avatar, to MMKV under
 * "select_avatar") or resets it on an ErrorEvent whose tag names the request. Sex works
 * differently: it is applied before the request and undone on its error. onResume redraws every
 * row, so edits made on other screens show on return.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BindPhoneSuccessEvent
import com.sd02.dobhallv.models.BindRealNameEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.UpdateAvatarEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.BoundPhoneDialog
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.act_person_info.*

/**
 * 个人资料: avatar, sex and real name are changed here; nickname, phone, email and addresses open
 * their own screens.
 */
class PersonInfoActivity : MyBaseActivity() {

    private lateinit var avatarAdapter: BaseAdapter

    // The avatar number sent last, saved once the server confirms it.
    private var pendingAvatar = 0

    // The sex shown before the last change, put back if the server refuses it.
    private var previousSex = -1

    // The name sent last, kept in the cached user once the server confirms it.
    private var pendingRealName: String? = null

    override fun getLayoutId(): Int = R.layout.act_person_info

    override fun useEventBus(): Boolean = true

    override fun initView() {
        rvAvatars.layoutManager = GridLayoutManager(this, 5)
        avatarAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(AvatarHolder::class.java, HolderData::class.java)?.let {
                // Maps the hash of the class name that getTypeClass returns to AvatarHolder; when
                // it returns null, no holder is registered for this adapter.
                holderManager.mItemType2Holder[it.name.hashCode()] = AvatarHolder::class.java
            }
        }
        rvAvatars.adapter = avatarAdapter
        // Same range MyFragment picks its random avatar from.
        avatarAdapter.setList((1..20).map { AvatarData("photo_sex_$it", it) })
        // The items just built are named photo_sex_1 to photo_sex_20, each with its number as no.
        // That name is the mipmap that AvatarHolder looks up, and the one showAvatar reads once a
        // pick is confirmed. The grid starts with setGone(false), and the clAvatar row flips it.
        rvAvatars.setGone(false)
    }

    override fun onResume() {
        super.onResume()
        // Nickname, email and phone change on other screens, so the rows are read again here.
        showUserInfo()
    }

    private fun showUserInfo() {
        val info = Constants.curUserInfo
        // The account falls back to Constants.userBean when curUserInfo or its username is null.
        tvAccount.text = info?.username ?: Constants.userBean?.username
        tvNickname.text = info?.nickname
        // A null or blank email or phone shows the placeholder 未设置 or 未绑定 instead of an empty row.
        tvEmail.text = if (info?.email.isNullOrBlank()) "未设置" else info?.email
        tvPhone.text = if (info?.telephone.isNullOrBlank()) "未绑定" else info?.telephone
        showAvatar()
        // A missing user or sex gives -1, which showSex draws with neither button highlighted.
        showSex(info?.sex ?: -1)
        // A real name can be bound once; afterwards it is only shown.
        val realName = info?.realname
        val bound = !realName.isNullOrBlank()
        tvRealName.text = if (bound) realName else ""
        // tvRealName gets bound, while the input and its bind button get !bound, so the two sides
        // always receive opposite flags.
        tvRealName.setGone(bound)
        retRealName.setGone(!bound)
        rtvBindRealName.setGone(!bound)
    }

    private fun showAvatar() {
        // With nothing saved under "select_avatar", the layout's own image stays. The key is
        // written only after the server confirms a pick.
        val selectAvatar = MMKV.defaultMMKV().getString("select_avatar", null) ?: return
        val identifier = resources.getIdentifier(selectAvatar, "mipmap", packageName)
        // getIdentifier returns 0 when this package has no mipmap of that name, and then the
        // current image is kept.
        if (identifier != 0) {
            rivAvatar.setImageResource(identifier)
        }
    }

    // 0 男, 1 女; any other value selects neither.
    private fun showSex(sex: Int) {
        // Each button takes the first colour pair when it matches and the second otherwise: 0
        // highlights only rtvMale, 1 only rtvFemale, and -1 neither.
        rtvMale.delegate.backgroundColor = Color.parseColor(if (sex == 0) "#AC8E45" else "#F4F4F4")
        rtvMale.setTextColor(Color.parseColor(if (sex == 0) "#FFFFFF" else "#666666"))
        rtvFemale.delegate.backgroundColor = Color.parseColor(if (sex == 1) "#AC8E45" else "#F4F4F4")
        rtvFemale.setTextColor(Color.parseColor(if (sex == 1) "#FFFFFF" else "#666666"))
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }

        clAvatar.delayClick {
            // Passes true when the grid is not visible and false when it is, so each click flips
            // the flag.
            rvAvatars.setGone(rvAvatars.visibility != android.view.View.VISIBLE)
        }
        avatarAdapter.setOnItemClickListener { _, _, position ->
            val data = avatarAdapter.getItem(position) as? AvatarData ?: return@setOnItemClickListener
            // The number is recorded before the request so the UpdateAvatarEvent handler knows
            // which mipmap to save. The loading indicator ends with the next event of any kind.
            pendingAvatar = data.no
            showActionLoading()
            Api.avatarModify(data.no)
        }

        rtvMale.delayClick { changeSex(0) }
        rtvFemale.delayClick { changeSex(1) }

        rtvBindRealName.delayClick {
            // The text is trimmed, so a name made only of spaces stops at the tip and nothing is
            // sent.
            val name = retRealName.text.toString().trim()
            if (name.isBlank()) {
                showTips("请输入真实姓名")
                return@delayClick
            }
            // Saved so BindRealNameEvent can write the exact name that was sent into the cached
            // user.
            pendingRealName = name
            showActionLoading()
            Api.bindRealName(name)
        }

        clNickname.delayClick {
            go2Next(ChangeNicknameActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }

        clPhone.delayClick {
            // A bound phone can only be changed through customer service.
            if (Constants.curUserInfo?.telephone.isNullOrBlank()) {
                go2Next(BindPhoneActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
            } else {
                BoundPhoneDialog().show(supportFragmentManager, "BoundPhoneDialog")
            }
        }

        clEmail.delayClick {
            go2Next(ChangeEmailActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }

        clAddress.delayClick {
            go2Next(AddressListActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }
    }

    private fun changeSex(sex: Int) {
        // Picking the sex already cached sends nothing and leaves previousSex as it was.
        if (Constants.curUserInfo?.sex == sex) {
            return
        }
        // change_sex has no reply on success, only an ErrorEvent on failure, so the choice is
        // kept at once and undone on that error.
        previousSex = Constants.curUserInfo?.sex ?: -1
        Constants.curUserInfo?.sex = sex
        showSex(sex)
        Api.changeSex(sex)
    }

    override fun initData() {
    }

    override fun processMessageEvent(event: BusEvent) {
        // Runs for every event delivered to this screen, including ones not handled below, so any
        // reply ends a loading state started by a click.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> {
                // The tag names the failed request, so only that request's pending state is reset.
                // For change_sex, both the cached user and the buttons return to the value saved
                // in changeSex.
                when (event.tag) {
                    "change_sex" -> {
                        Constants.curUserInfo?.sex = previousSex
                        showSex(previousSex)
                    }
                    "avatar_modify" -> pendingAvatar = 0
                    "bind_real_name" -> pendingRealName = null
                }
                event.error?.let { showTips(it) }
            }
            is UpdateAvatarEvent -> {
                // Only a reply to a pick made here changes the saved avatar.
                if (pendingAvatar > 0) {
                    // Pick 7, for example, is stored as "photo_sex_7", the name showAvatar
                    // resolves. Avatar numbers run from 1 to 20, so 0 means no pick is pending.
                    MMKV.defaultMMKV().putString("select_avatar", "photo_sex_$pendingAvatar")
                    Constants.curUserInfo?.avatar_no = pendingAvatar
                    pendingAvatar = 0
                    // Closes the grid after a confirmed pick.
                    rvAvatars.setGone(false)
                    showAvatar()
                    showTips("头像修改成功")
                }
            }
            is BindRealNameEvent -> {
                // With no name pending, the cached user is left unchanged, but the rows are still
                // redrawn from it.
                pendingRealName?.let { Constants.curUserInfo?.realname = it }
                pendingRealName = null
                showUserInfo()
                showTips("绑定成功")
            }
            is BindPhoneSuccessEvent -> {
                // Redraws the phone row after a bind made on another screen.
                showUserInfo()
            }
        }
    }

    // name is the mipmap resource name; no is the number sent to Api.avatarModify.
    data class AvatarData(val name: String, val no: Int) : HolderData

    class AvatarHolder(viewGroup: ViewGroup) : BaseHolder<AvatarData>(viewGroup, R.layout.item_person_avatar) {
        override fun convert(data: AvatarData) {
            // Resolves the name to a mipmap in the app's package. With no match (0),
            // setImageResource is not called.
            val identifier = itemView.resources.getIdentifier(data.name, "mipmap", itemView.context.packageName)
            if (identifier != 0) {
                itemView.findViewById<ImageView>(R.id.ivAvatar).setImageResource(identifier)
            }
        }
    }
}
