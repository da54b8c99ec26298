/*
 * Runs the me tab's forms end to end under Robolectric against a stub server, whose in-memory
 * State each test seeds beforehand and reads afterwards. A test signs a user in by giving it a
 * certified status and a token in the State and storing the credentials with UserMsgData. It then
 * opens a screen from the me tab or by intent, types into fields, clicks through dialogs, and
 * answers camera, gallery, bank and category requests by hand. Steps that need a server reply pass
 * a condition to StubServer.until. Checks cover toasts and labels on screen as well as the rows
 * the server wrote.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.MeListJobsTest.click;
import static com.calrovel.yqapp.MeListJobsTest.count;
import static com.calrovel.yqapp.MeListJobsTest.fields;
import static com.calrovel.yqapp.MeListJobsTest.find;
import static com.calrovel.yqapp.MeListJobsTest.fromMeTab;
import static com.calrovel.yqapp.MeListJobsTest.open;
import static com.calrovel.yqapp.MeListJobsTest.row;
import static com.calrovel.yqapp.MeListJobsTest.shown;
import static com.calrovel.yqapp.StubServer.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.TipOffsActivity;
import com.calrovel.yqapp.activity.fivefgt.invoiceactivity.MyInvoiceActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.AutCentActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.AutSuccessActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.CompanyAutActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.CompanyClassifyActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.PersonalAutActivity;
import com.calrovel.yqapp.activity.fivefgt.qualifications.MyQualificationsCertificateActivity;
import com.calrovel.yqapp.activity.fivefgt.qualifications.MyQualificationsSelectActivity;
import com.calrovel.yqapp.activity.fivefgt.release.PersonalReleaseActivity;
import com.calrovel.yqapp.activity.fivefgt.release.ShareAppointmentDetailsActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The me tab's forms: invoice, the certification centre, qualifications, my releases,
 * and reporting a user. Photos come back as the camera (a file at EXTRA_OUTPUT's place) or the
 * gallery (a content Uri whose DATA column names a file) would give them.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own stub server
     * and gets its own State; the helpers read and write this field under state.root's lock.
     */
    private final State state = StubServer.start();

    @Test
    public void invoiceDetailsCreateUpdateAndMailingAddress() throws Exception {
        Map<String, Object> me = signIn("13161000001", "2");
        // the me tab's 我的发票 row opens the invoice screen for a certified user, once the user info is in
        MainActivity main = meTab();
        // The click sits inside the condition, so a tap that starts nothing yet is simply repeated
        // until an activity start is recorded.
        StubServer.until(() -> {
            MeListJobsTest.click(main.findViewById(R.id.my_grid_recycle), "我的发票");
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent that the loop only peeked at, so later checks on
        // this shadow do not see it again.
        MyInvoiceActivity a = open(shadowOf(main).getNextStartedActivity(), MyInvoiceActivity.class);
        // A submit on an empty form must stop at the first field, the company name, before any
        // request is made.
        a.findViewById(R.id.my_invoice_msg_view_sure).performClick();
        assertEquals("请先填写公司名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.my_invoice_msg_view_comname, "杭州共享科技有限公司");
        type(a, R.id.my_invoice_msg_view_code, "91330106MA2AXXXX1X");
        type(a, R.id.my_invoice_msg_view_place, "杭州市西湖区文三路1号");
        type(a, R.id.my_invoice_msg_view_phone, "0571-88880000");
        type(a, R.id.my_invoice_msg_view_bank, "招商银行杭州分行");
        type(a, R.id.my_invoice_msg_view_bankcount, "571900000000001");
        a.findViewById(R.id.my_invoice_msg_view_sure).performClick();
        TextView sure = a.findViewById(R.id.my_invoice_msg_view_sure);
        // The button's text changing to 修改 marks that the create request has returned; only after
        // that can the server row be looked up.
        StubServer.until(() -> "修改".equals(sure.getText().toString()));
        // mine gives back the first invoice row whose uid is this user's id, so the map read here
        // is the same object the update below changes.
        Map<String, Object> invoice = mine(state.invoices, me);
        assertEquals("91330106MA2AXXXX1X", invoice.get("code"));

        type(a, R.id.my_invoice_msg_view_comname, "杭州共享网络有限公司");
        sure.performClick();
        // A second submit must edit the existing row in place: the company changes and the count
        // stays at one.
        StubServer.until(() -> "杭州共享网络有限公司".equals(invoice.get("company")));
        assertEquals(1, countMine(state.invoices, me));

        a.findViewById(R.id.my_invoice_place_layout).performClick();
        type(a, R.id.my_invoice_place_view_name, "王小明");
        type(a, R.id.my_invoice_place_view_phone, "13161000001");
        type(a, R.id.my_invoice_place_view_place, "文三路1号");
        a.findViewById(R.id.my_invoice_place_view_sure).performClick();
        // Name, phone and street are filled but no region is picked yet, so the submit is refused
        // with the address toast.
        assertEquals("请先选择收件地址", ShadowToast.getTextOfLatestToast());
        // a city with no districts can be picked
        pickRegion(a, a.findViewById(R.id.my_invoice_place_view_getplace_layout), 3, 2, 0);
        assertEquals("广东省东莞市",
                ((TextView) a.findViewById(R.id.my_invoice_place_view_getplace)).getText().toString());
        // Indices (2, 0, 2) give 浙江省杭州市西湖区, and after submit the server row's area_id must be
        // 330106.
        pickRegion(a, a.findViewById(R.id.my_invoice_place_view_getplace_layout), 2, 0, 2);
        assertEquals("浙江省杭州市西湖区",
                ((TextView) a.findViewById(R.id.my_invoice_place_view_getplace)).getText().toString());
        a.findViewById(R.id.my_invoice_place_view_sure).performClick();
        StubServer.until(() -> "330106".equals(invoice.get("area_id")));
        assertEquals("王小明", invoice.get("accept_name"));
    }

    @Test
    public void certificationStatusAndPersonalCertification() throws Exception {
        // With certified status "0" the personal row must offer 申请认证 and the company row must read
        // 不可认证.
        Map<String, Object> me = signIn("13161000002", "0");
        AutCentActivity centre = open(fromMeTab("认证中心"), AutCentActivity.class);
        TextView personal = centre.findViewById(R.id.aut_cent_real_name_status);
        StubServer.until(() -> "申请认证".equals(personal.getText().toString()));
        assertEquals("不可认证", ((TextView) centre.findViewById(R.id.aut_cent_com_aut_status)).getText().toString());
        centre.findViewById(R.id.aut_cent_real_name_layout).performClick();
        PersonalAutActivity a = open(shadowOf(centre).getNextStartedActivity(), PersonalAutActivity.class);
        type(a, R.id.personal_aut_name_edit, "王小明");
        type(a, R.id.personal_aut_certi_edit, "E12345678");
        // The name and number are filled, so the check that fails here is the one for the missing
        // front photo.
        a.findViewById(R.id.personal_aut_apply_btn).performClick();
        assertEquals("请先上传证件照正面", ShadowToast.getTextOfLatestToast());

        // the ID type: a second opening keeps, and reports, the row picked before
        a.findViewById(R.id.personal_aut_card_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Idling the main looper runs the posted work of the dialog that just opened, so its rows
        // exist before the click looks for 护照.
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog, "护照");
        dialog.findViewById(R.id.identails_type_dialog_done).performClick();
        // The dialog is opened again and closed with 完成 without a new pick, and the label must
        // still read 护照.
        a.findViewById(R.id.personal_aut_card_layout).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.identails_type_dialog_done)
                .performClick();
        assertEquals("护照", ((TextView) a.findViewById(R.id.personal_aut_card_text)).getText().toString());

        // a cancelled camera leaves the front photo missing
        a.findViewById(R.id.personal_aut_front_photo).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // The cancelled camera returns no data, and the form must not count a front photo.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The toast expected next matches the earlier one, so the reset ensures the assertion
        // reads a toast raised by this click.
        ShadowToast.reset();
        a.findViewById(R.id.personal_aut_apply_btn).performClick();
        assertEquals("请先上传证件照正面", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.personal_aut_front_photo).performClick();
        // camera checks that the app's output file name starts with idenfronthoto.jpg and writes a
        // picture there.
        camera(a, "idenfronthoto.jpg");
        a.findViewById(R.id.personal_aut_con_photo).performClick();
        gallery(a, "back.png");
        a.findViewById(R.id.personal_aut_apply_btn).performClick();
        // A successful apply finishes the screen after it starts AutSuccessActivity.
        StubServer.until(a::isFinishing);
        assertEquals(AutSuccessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The server moved the user to status "3" and stored "2" as cert_type_id for the 护照 pick.
        assertEquals("3", me.get("certified_status"));
        assertEquals("2", State.map(me.get("certify_person")).get("cert_type_id"));

        // The success screen is built from a fresh intent; its only button must finish it.
        AutSuccessActivity success = open(new Intent(a, AutSuccessActivity.class), AutSuccessActivity.class);
        success.findViewById(R.id.aut_success_activity_sure).performClick();
        assertTrue(success.isFinishing());
        // A new centre reloads the status, and the personal row must now read 认证审核中.
        AutCentActivity again = open(new Intent(RuntimeEnvironment.getApplication(), AutCentActivity.class),
                AutCentActivity.class);
        StubServer.until(() -> "认证审核中".equals(((TextView) again.findViewById(R.id.aut_cent_real_name_status))
                .getText().toString()));
    }

    @Test
    public void companyCertificationWithCategoryRegionsAndLicences() throws Exception {
        // With certified status "1" the company row offers 申请认证.
        Map<String, Object> me = signIn("13161000003", "1");
        AutCentActivity centre = open(new Intent(RuntimeEnvironment.getApplication(), AutCentActivity.class),
                AutCentActivity.class);
        TextView company = centre.findViewById(R.id.aut_cent_com_aut_status);
        StubServer.until(() -> "申请认证".equals(company.getText().toString()));
        centre.findViewById(R.id.aut_cent_com_aut_layout).performClick();
        // The controller is kept, not just the activity, so the screen can be recreated while the
        // camera is out.
        ActivityController<CompanyAutActivity> screen = Robolectric.buildActivity(CompanyAutActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        // the system recreates the screen while the camera takes the letter: its photo still fills the letter
        screen.get().findViewById(R.id.company_aut_company_rzgh).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // The capture request is taken from the first instance before the recreate, and its result
        // goes to the new instance.
        ShadowActivity.IntentForResult letter = shadowOf(screen.get()).getNextStartedActivityForResult();
        CompanyAutActivity a = screen.recreate().get();
        // The letter picture is written at a fixed name instead of one read from EXTRA_OUTPUT as
        // camera() does, so the recreated screen must look for exactly this file.
        picture(new File(Environment.getExternalStorageDirectory(), "idenrzghhoto.jpg"));
        shadowOf(a).receiveResult(letter.intent, Activity.RESULT_OK, null);
        type(a, R.id.company_aut_company_name, "杭州共享科技有限公司");

        a.findViewById(R.id.company_aut_company_type_layout).performClick();
        ShadowActivity.IntentForResult classifyIntent = shadowOf(a).getNextStartedActivityForResult();
        CompanyClassifyActivity classify = open(classifyIntent.intent, CompanyClassifyActivity.class);
        RecyclerView titles = classify.findViewById(R.id.company_classify_left_recycle);
        // The category screen must show three title rows before 服务业 is tapped; its tags load only
        // after that tap.
        shown(titles, 3);
        click(titles, "服务业");
        RecyclerView tags = classify.findViewById(R.id.company_classify_right_recycle);
        StubServer.until(() -> find(tags, "租赁服务") != null);
        click(tags, "租赁服务");
        // A tag tap finishes the category screen at once, and its result code and intent are
        // passed back by hand.
        assertTrue(classify.isFinishing());
        shadowOf(a).receiveResult(classifyIntent.intent, shadowOf(classify).getResultCode(),
                shadowOf(classify).getResultIntent());
        assertEquals("租赁服务", ((TextView) a.findViewById(R.id.company_aut_company_type)).getText().toString());

        // Indices (3, 1, 1) give the company region; the server later stores it as area_id 440305.
        pickRegion(a, a.findViewById(R.id.company_aut_company_area_layout), 3, 1, 1);
        type(a, R.id.company_aut_company_cor_name, "王小明");
        type(a, R.id.company_aut_company_code, "91330106MA2AXXXX1X");
        // a cancelled camera leaves the licence missing
        a.findViewById(R.id.company_aut_company_yyzz).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // As in the personal form, a cancelled capture leaves the licence unset, and the apply is
        // refused with the licence toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        a.findViewById(R.id.company_aut_apply_btn).performClick();
        assertEquals("请先上传营业执照", ShadowToast.getTextOfLatestToast());
        // Both licence photos come from the camera, each checked against its own file name prefix.
        for (int id : new int[]{R.id.company_aut_company_yyzz, R.id.company_aut_company_zzzs}) {
            a.findViewById(id).performClick();
            camera(a, id == R.id.company_aut_company_yyzz ? "idenyyzzhoto.jpg" : "idenzzzshoto.jpg");
        }
        type(a, R.id.company_aut_company_bank_account, "571900000000002");
        a.findViewById(R.id.company_aut_apply_btn).performClick();
        assertEquals("请先选择支付银行", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.company_aut_bank_layout).performClick();
        // The bank picker is answered as a plain start with result code 9, bankName and bankID;
        // bankID "5" must arrive as bank_id.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 9,
                new Intent().putExtra("bankName", "招商银行").putExtra("bankID", "5"));
        a.findViewById(R.id.company_aut_apply_btn).performClick();
        assertEquals("请先选择银行所在区域", ShadowToast.getTextOfLatestToast());
        // Indices (2, 0, 0) give 浙江省-杭州市-上城区, which the server stores as bank_area_id 330102.
        pickRegion(a, a.findViewById(R.id.company_aut_bank_area_layout), 2, 0, 0);
        assertEquals("浙江省-杭州市-上城区", ((TextView) a.findViewById(R.id.company_aut_bank_area)).getText().toString());
        type(a, R.id.company_aut_company_bank_name, "招商银行文三支行");
        a.findViewById(R.id.company_aut_apply_btn).performClick();
        // Status "4" marks the company application as sent; the stored trade type, areas and bank
        // are then checked field by field.
        StubServer.until(() -> "4".equals(me.get("certified_status")));
        Map<String, Object> cert = State.map(me.get("certify_company"));
        assertEquals("21", cert.get("trade_type_id"));
        assertEquals("440305", cert.get("area_id"));
        assertEquals("330102", cert.get("bank_area_id"));
        assertEquals("5", cert.get("bank_id"));
        StubServer.until(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qualificationsAddWithPhotoAndDelete() throws Exception {
        Map<String, Object> me = signIn("13161000004", "1");
        Map<String, Object> old = new LinkedHashMap<>();
        // A certificate row for this user is written under the State lock before the grid opens,
        // so the first load lists it; its id is also its key in the table.
        synchronized (state.root) {
            old.put("id", state.nextId());
            old.put("uid", me.get("id"));
            old.put("certificate_name", "电工证");
            old.put("certificate_level", "初级");
            old.put("invalid_time", "2099-01-01 00:00:00");
            old.put("image_name", "");
            old.put("created_at", "2019-01-01 00:00:00");
            state.certificates.put((Integer) old.get("id"), old);
        }
        MyQualificationsSelectActivity grid = open(fromMeTab("资质证书"), MyQualificationsSelectActivity.class);
        RecyclerView list = grid.findViewById(R.id.myqua_select_recycle);
        // Two tiles show: the seeded certificate and the 添加 tile.
        shown(list, 2);
        click(list, "添加");
        ShadowActivity.IntentForResult add = shadowOf(grid).getNextStartedActivityForResult();
        MyQualificationsCertificateActivity a = open(add.intent, MyQualificationsCertificateActivity.class);
        // The certificate name is checked first, then the photo; the grade is not required before
        // the photo.
        a.findViewById(R.id.qualifications_certificate_sure).performClick();
        assertEquals("请先填写证书名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.qualifications_certificate_name, "高空作业证");
        a.findViewById(R.id.qualifications_certificate_sure).performClick();
        assertEquals("请先拍照/选择图片", ShadowToast.getTextOfLatestToast());
        type(a, R.id.qualifications_certificate_grade, "高级");
        a.findViewById(R.id.my_qua_cer_add_photo).performClick();
        camera(a, "yiqiphoto.jpg");
        a.findViewById(R.id.qualifications_certificate_sure).performClick();
        StubServer.until(a::isFinishing);
        assertEquals(2, countMine(state.certificates, me));
        // Passing the add screen's result back to the grid makes it reload, which gives three
        // tiles.
        shadowOf(grid).receiveResult(add.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        shown(list, 3);
        assertTrue(StubServer.texts(list).contains("高空作业证"));

        // In edit mode a tile tap deletes that certificate instead of opening it.
        grid.findViewById(R.id.myqua_select_ed).performClick();
        click(list, "高空作业证");
        // Waiting until no layout is pending lets the texts read next come from the cells after
        // they are rebound, not from the ones drawn before the delete.
        StubServer.until(() -> count(list) == 2 && !list.isLayoutRequested());
        assertEquals(1, countMine(state.certificates, me));
        // the remaining tile shows its level, whichever cell it was drawn in before
        assertTrue(StubServer.texts(list).toString(), StubServer.texts(list).contains("初级"));
    }

    @Test
    public void qualificationsEditTappedBeforeTheListArrives() throws Exception {
        signIn("13161000009", "1");
        MyQualificationsSelectActivity grid = open(fromMeTab("资质证书"), MyQualificationsSelectActivity.class);
        // Edit mode is switched on before any list has loaded; the grid must still end with only
        // the 添加 tile.
        grid.findViewById(R.id.myqua_select_ed).performClick();
        RecyclerView list = grid.findViewById(R.id.myqua_select_recycle);
        shown(list, 1);
        assertTrue(StubServer.texts(list).contains("添加"));
    }

    @Test
    public void myReleasesCloseReopenEditAndAppointments() throws Exception {
        Map<String, Object> me = signIn("13161000005", "1");
        Map<String, Object> share;
        Map<String, Object> need;
        // One need, one share and one order for the share are written under a single lock; the
        // buyer is a second user whose phone must appear in the order list.
        synchronized (state.root) {
            need = state.addNeed(me, fields("求借电钻"));
            share = state.addShare(me, fields("出租露营帐篷"));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", state.nextId());
            order.put("share_order_id", state.nextId());
            order.put("supplier_id", share.get("id"));
            order.put("buyer", user("13161000006").get("id"));
            order.put("seller", me.get("id"));
            order.put("number", "1");
            order.put("status", "1");
            // pay_deadline is stored as a number of seconds and created_at as a string of seconds.
            order.put("pay_deadline", System.currentTimeMillis() / 1000);
            order.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            state.orders.put((Integer) order.get("id"), order);
        }
        MainActivity main = meTab();
        main.findViewById(R.id.my_release_layout).performClick();
        PersonalReleaseActivity a = open(shadowOf(main).getNextStartedActivity(), PersonalReleaseActivity.class);
        RecyclerView list = a.findViewById(R.id.personal_release_activity_recycle);
        // The screen opens on shares, so only the tent share is listed.
        shown(list, 1);
        TextView toggle = list.getChildAt(0).findViewById(R.id.personal_release_sn_view_isstart);
        assertEquals("关闭", toggle.getText().toString());
        // Closing needs a confirm; the server then stores status "2" and the button reads 开启.
        toggle.performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(confirm, "共享关闭后可重新开启"));
        click(confirm, "确定");
        StubServer.until(() -> "开启".equals(((TextView) list.getChildAt(0)
                .findViewById(R.id.personal_release_sn_view_isstart)).getText().toString()));
        assertEquals("2", share.get("status"));
        // Reopening needs no dialog, and the server sets status back to "1".
        list.getChildAt(0).findViewById(R.id.personal_release_sn_view_isstart).performClick();
        StubServer.until(() -> "开启成功".equals(StubServer.toast()));
        assertEquals("1", share.get("status"));

        list.getChildAt(0).findViewById(R.id.personal_release_sn_view_edit).performClick();
        // The edit tap starts ReleaseShareActivity only after a reply, so the wait comes before
        // the intent is taken.
        StubServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ReleaseShareActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("出租露营帐篷", ((ShareQueryBean) edit.getSerializableExtra("data")).getShareDetailsBean().getTitle());
        list.getChildAt(0).findViewById(R.id.personal_release_sn_view_details).performClick();
        ShareAppointmentDetailsActivity orders = open(shadowOf(a).getNextStartedActivity(),
                ShareAppointmentDetailsActivity.class);
        RecyclerView orderList = orders.findViewById(R.id.share_apm_details_recycle);
        shown(orderList, 1);
        assertTrue(StubServer.texts(orderList).toString(), StubServer.texts(orderList).contains("13161000006"));

        // The needs tab lists the drill request, and its close dialog warns that a need cannot be
        // reopened.
        a.findViewById(R.id.personal_release_activity_needlayout).performClick();
        StubServer.until(() -> find(list, "求借电钻") != null);
        row(list, "求借电钻").findViewById(R.id.personal_release_sn_view_isstart).performClick();
        View confirmNeed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(confirmNeed, "需求关闭后不可重新开启"));
        click(confirmNeed, "确定");
        StubServer.until(() -> "2".equals(need.get("status")));
    }

    @Test
    public void reportUserWithReasonNoteAndPhotos() throws Exception {
        Map<String, Object> me = signIn("13161000007", "0");
        Map<String, Object> target = user("13161000008");
        // ShareDetailsActivity's report item opens this screen with the owner's uid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipOffsActivity.class)
                .putExtra("uid", String.valueOf(target.get("id")));
        TipOffsActivity a = open(intent, TipOffsActivity.class);
        a.findViewById(R.id.tipsoffs_activity_sure).performClick();
        assertEquals("请先选择举报原因", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = a.findViewById(R.id.tipsoffs_activity_recycle);
        // Seven reasons are listed, and none is chosen, so the first submit is refused.
        shown(reasons, 7);
        click(reasons, "疑似欺诈");
        RecyclerView photos = a.findViewById(R.id.tipsoffs_activity_photo_recycle);
        // The photo list starts with one add tile at position 0; each photo adds a tile while the
        // add tile stays first.
        shown(photos, 1);
        photos.getChildAt(0).performClick();
        // The file name has no extension, so the app's EXTRA_OUTPUT name only has to start with
        // it.
        camera(a, "yiqipuserhoto");
        shown(photos, 2);
        photos.getChildAt(0).performClick();
        gallery(a, "chat.png");
        shown(photos, 3);
        type(a, R.id.tipsoffs_activity_reason, "收了押金不发货");
        a.findViewById(R.id.tipsoffs_activity_sure).performClick();
        StubServer.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> report;
        synchronized (state.root) {
            // Reports are kept as a list, so the last entry is the one this submit made.
            report = state.reports.get(state.reports.size() - 1);
        }
        assertEquals(me.get("id"), report.get("reporter"));
        assertEquals(target.get("id"), report.get("uid"));
        assertEquals("疑似欺诈", report.get("reason"));
        assertEquals("收了押金不发货", report.get("description"));
        // Three tiles include the add tile, so the report carries two images.
        assertEquals(2, ((List<?>) report.get("images")).size());
    }

    // --- helpers

    private Map<String, Object> signIn(String phone, String certified) throws Exception {
        // The user is set up and given a token under one lock, so the status is in place before
        // any screen can query it.
        Map<String, Object> u = user(phone);
        String token;
        synchronized (state.root) {
            u.put("certified_status", certified);
            token = state.newToken(u);
        }
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), phone, "pwd123", token);
        // Granting camera and storage up front keeps the photo flows from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return u;
    }

    private Map<String, Object> user(String phone) {
        synchronized (state.root) {
            return state.addUser(phone);
        }
    }

    /**
     * Returns the first row in the table's iteration order whose uid equals this user's id, or
     * null when there is none.
     */
    private Map<String, Object> mine(Map<Integer, Map<String, Object>> table, Map<String, Object> me) {
        synchronized (state.root) {
            for (Map<String, Object> r : table.values()) {
                if (me.get("id").equals(r.get("uid"))) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Counts this user's rows; tests use it to prove an update did not add a second row and a
     * delete removed exactly one.
     */
    private int countMine(Map<Integer, Map<String, Object>> table, Map<String, Object> me) {
        synchronized (state.root) {
            int n = 0;
            for (Map<String, Object> r : table.values()) {
                n += me.get("id").equals(r.get("uid")) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Sets the text directly with setText; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the region picker from its row once the area tree has come, picks the three rows, submits. */
    private static void pickRegion(Activity a, View row, int province, int city, int district) throws Exception {
        // The picker appears inside the activity's content view, so the search for 完成 and for the
        // wheels starts there.
        View content = a.findViewById(android.R.id.content);
        // The row is tapped again on each try until 完成 shows, because before the area tree arrives
        // a tap opens nothing.
        StubServer.until(() -> {
            row.performClick();
            return find(content, "完成") != null;
        });
        List<ListView> wheels = new ArrayList<>();
        // Lists are collected depth-first in child order, and the first three are taken as
        // province, city and district.
        collect(content, wheels);
        int[] picks = {province, city, district};
        for (int i = 0; i < 3; i++) {
            // Each wheel gets an item click whose position and id are both the given index, with
            // no item view.
            wheels.get(i).performItemClick(null, picks[i], picks[i]);
        }
        click(content, "完成");
    }

    /**
     * A ListView is collected but not searched further, so lists nested inside it are skipped.
     */
    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Chooses 拍照 in the photo dialog and answers as the camera app: the picture at the app's path, RESULT_OK. */
    private static void camera(Activity a, String fileName) throws Exception {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app chooses the output Uri; its last path segment is the file name, which must start
        // with the expected name.
        String name = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        assertTrue(name, name.startsWith(fileName));
        // The picture is written under the external storage root with that name, then RESULT_OK is
        // sent without data, as a camera app does when it has saved to EXTRA_OUTPUT.
        picture(new File(Environment.getExternalStorageDirectory(), name));
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Chooses 从相册选择 and answers as the gallery: a new image of the media store, its Uri. */
    private static void gallery(Activity a, String fileName) throws Exception {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a media store row gives a content Uri, and its DATA column gives the file path
        // the app will resolve from it.
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor c = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            // The image is written at the path from the DATA column so that a read through that
            // column finds a real file.
            picture(new File(c.getString(0)));
        }
        // The gallery's answer carries the content Uri as its data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static File picture(File file) throws Exception {
        // Parent directories are made first because the external storage root or the media store's
        // folder may not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap is stored as PNG; PNG is lossless, so the quality of 100 does not
            // change the output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
