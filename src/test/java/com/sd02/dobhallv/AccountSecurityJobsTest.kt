/*
 * Walks the personal-info and security screens of a logged-in player01 and checks each change in
 * the server's account map. The open helper taps a row and creates the activity the app then
 * starts, and account reads one key of player01 on the server, so each step is a tap, a wait and a
 * comparison with what the server stored. The address part adds, edits and deletes one address
 * through the list's footer and row buttons, and the security test ends by logging in again to
 * show only the new password is accepted.
 */
package com.sd02.dobhallv

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSecurityJobsTest : HallTest() {

    /**
     * Taps the row and returns the started activity created from its intent, waiting up to
     * HallTest's default time.
     */
    private fun <A : Activity> open(from: Activity, id: Int, cls: Class<A>): A {
        from.findViewById<View>(id).performClick()
        return follow(cls)
    }

    private fun type(act: Activity, vararg idText: Pair<Int, String>) =
        idText.forEach { (id, t) -> act.findViewById<TextView>(id).text = t }

    /**
     * The !! throws if the server has no player01, which loginAs always registers first.
     */
    private fun account(key: String) = server.account("player01")!![key]

    @Test
    fun personInfoChangesSexNicknameEmailPhoneAndAddress() {
        myPage(loginAs()).requireView().findViewById<View>(R.id.clLogin).performClick()
        val info = follow(PersonInfoActivity::class.java)
        info.findViewById<View>(R.id.rtvMale).performClick()
        // Saved without a tip, so the wait polls the server until the male choice is stored as 0.
        waitFor("sex sent") { account("sex").takeIf { it == 0 } }
        info.findViewById<View>(R.id.clAvatar).performClick()
        // Position 2 is zero-based while avatar_no counts from 1, hence 3 below.
        clickItem(info.findViewById(R.id.rvAvatars), 2)
        tip(info, "头像修改成功")
        assertEquals(3, account("avatar_no"))
        type(info, R.id.retRealName to "王五")
        info.findViewById<View>(R.id.rtvBindRealName).performClick()
        tip(info, "绑定成功")
        assertEquals("王五", account("realname"))
        // The screen updates its own real-name row as well as the server.
        assertEquals("王五", info.findViewById<TextView>(R.id.tvRealName).text.toString())

        val nick = open(info, R.id.clNickname, ChangeNicknameActivity::class.java)
        type(nick, R.id.retNickname to "小明")
        nick.findViewById<View>(R.id.rtvConfirm).performClick()
        // Saving closes the nickname screen, so isFinishing marks the save as done.
        waitFor("nickname saved") { nick.isFinishing.takeIf { it } }
        assertEquals("小明", account("nickname"))

        val email = open(info, R.id.clEmail, ChangeEmailActivity::class.java)
        type(email, R.id.retEmail to "me@example.com")
        email.findViewById<View>(R.id.rtvConfirm).performClick()
        waitFor("email saved") { email.isFinishing.takeIf { it } }
        assertEquals("me@example.com", account("email"))

        val bind = open(info, R.id.clPhone, BindPhoneActivity::class.java)
        type(bind, R.id.retPhone to "13800138000")
        bind.findViewById<View>(R.id.rtvBind).performClick()
        waitFor("phone bound") { bind.isFinishing.takeIf { it } }
        assertEquals("13800138000", account("telephone"))
        info.findViewById<View>(R.id.clPhone).performClick()
        // Once a phone is bound, the same row opens a dialog instead of the bind screen.
        waitFor("bound phone dialog") { info.supportFragmentManager.findFragmentByTag("BoundPhoneDialog") }

        val list = open(info, R.id.clAddress, AddressListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rvAddress)
        (rv.adapter as BaseQuickAdapter<*, *>).footerLayout!!.getChildAt(0).performClick()
        val add = follow(AddAddressActivity::class.java)
        type(add, R.id.retName to "张三", R.id.retPhone to "13900139000", R.id.retArea to "广东 深圳", R.id.retDetail to "科技路1号")
        add.findViewById<View>(R.id.rtvSave).performClick()
        // rows counts adapter data, so it turns 1 only after the list reloads from the server.
        waitFor("address listed") { rows(rv).takeIf { it == 1 } }
        assertTrue(add.isFinishing)
        // Reads address_detail from every address map the server holds for player01.
        fun details() = (account("addresses") as List<*>).map { (it as Map<*, *>)["address_detail"] }
        assertEquals(listOf("科技路1号"), details())
        // edit it, then delete it
        rv.getChildAt(0).findViewById<View>(R.id.ivEdit).performClick()
        val edit = follow(AddAddressActivity::class.java)
        type(edit, R.id.retDetail to "科技路2号")
        edit.findViewById<View>(R.id.rtvSave).performClick()
        waitFor("address edited") { details().takeIf { it == listOf("科技路2号") } }
        // The list reloads after the edit is stored, so the new text is awaited on its rows.
        waitFor("list reloaded") { texts(rv).takeIf { it.any { t -> "科技路2号" in t } } }
        rv.getChildAt(0).findViewById<View>(R.id.ivEdit).performClick()
        // The delete button sits on the same add screen opened for editing.
        follow(AddAddressActivity::class.java).findViewById<View>(R.id.rtvDelete).performClick()
        waitFor("address deleted") { rows(rv).takeIf { it == 0 } }
        assertEquals(emptyList<Any>(), details())
    }

    @Test
    fun emailAndPhoneChecksRefuseBadInput() {
        myPage(loginAs()).requireView().findViewById<View>(R.id.clLogin).performClick()
        val info = follow(PersonInfoActivity::class.java)
        val email = open(info, R.id.clEmail, ChangeEmailActivity::class.java)
        type(email, R.id.retEmail to "me@example")
        email.findViewById<View>(R.id.rtvConfirm).performClick()
        tip(email, "请输入正确的邮箱地址")
        val bind = open(info, R.id.clPhone, BindPhoneActivity::class.java)
        // Against the accepted number earlier, the first differs by its second digit being 2, the
        // second has only 10 digits.
        for (bad in listOf("12800138000", "1380013800")) {
            type(bind, R.id.retPhone to bad)
            bind.findViewById<View>(R.id.rtvBind).performClick()
            tip(bind, "请输入正确的手机号")
        }
        assertEquals(null, account("email"))
        assertEquals(null, account("telephone"))
    }

    @Test
    fun securityCentreChangesPasswordsAndOnlyTheNewLoginPasswordWorks() {
        myPage(loginAs()).requireView().findViewById<View>(R.id.ivSetting).performClick()
        val sec = follow(SecurityCenterActivity::class.java)
        val pwd = open(sec, R.id.clChangePwd, ChangePasswordActivity::class.java)
        // pass1234 is loginAs's default, so this is the current login password.
        type(pwd, R.id.retOldPwd to "pass1234", R.id.retNewPwd to "newpass99", R.id.retPwdAgain to "newpass99")
        pwd.findViewById<View>(R.id.rtvChange).performClick()
        waitFor("password changed") { pwd.isFinishing.takeIf { it } }

        // Opened and left running; the bank-password fields that follow are typed on the security
        // centre itself.
        open(sec, R.id.clWithdrawAccount, WithdrawAccountManageActivity::class.java)
        sec.findViewById<View>(R.id.clBankPwd).performClick()
        type(sec, R.id.retOldBankPwd to "000000", R.id.retNewBankPwd to "123456", R.id.retBankPwdAgain to "123456")
        sec.findViewById<View>(R.id.rtvChangeBankPwd).performClick()
        tip(sec, "资金密码修改成功")
        // The server marks with 1 that the bank password was changed.
        assertEquals(1, account("change_bank_pwd"))

        val login = launch(LoginActivity::class.java)
        type(login, R.id.etUsername to "player01", R.id.etPwd to "pass1234")
        login.findViewById<View>(R.id.rtvLogin).performClick()
        // The old password is now refused with the server's reason, and the new one below opens
        // the main screen.
        tip(login, "账号或密码错误")
        type(login, R.id.etPwd to "newpass99")
        login.findViewById<View>(R.id.rtvLogin).performClick()
        follow(MainActivity::class.java)
    }
}
