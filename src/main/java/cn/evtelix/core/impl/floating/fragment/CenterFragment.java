/*
 * Shows the current account name and user ID with a copy link, a logout button, a close icon and a
 * grid of feature tiles for binding or changing the phone, contacting customer service and
 * changing the password. The close icon, copy link and logout button carry integer action tags
 * that a single onClick switches on. Each grid tile carries its feature type as its tag, and the
 * adapter's own click listener switches on that. The root view is inflated once and cached across
 * onCreateView calls, while the user info and grid data are rebuilt on every call. The dialogs it
 * opens read login state from BackLoginInfo and setup data from EvtelixSdkImpl.initBean when they
 * are clicked.
 */
package cn.evtelix.core.impl.floating.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.api.init.InitBean;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.ui.dialog.BindPhoneDialog;
import cn.evtelix.core.ui.dialog.DialogHelper;
import cn.evtelix.core.ui.dialog.ModifyPasswordDialog;
import cn.evtelix.core.ui.dialog.TipsDialog;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.support.ResUtils;
import cn.evtelix.support.jarvis.Toast;

import java.util.ArrayList;
import java.util.List;

public class CenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag values stored on the close icon, copy link and logout button by initViewAction and read
     * back in onClick.
     */
    private static final int ACTION_CLOSE = 1000;
    private static final int ACTION_COPY = 2000;
    private static final int ACTION_LOGOUT = 3000;

    /**
     * Feature type codes kept in FeatureInfo, set as each tile's tag, and switched on in the tile
     * click listener.
     */
    public static final int TYPE_PHONE_PANEL = 100;
    public static final int TYPE_REAL_NAME_PANEL = 200;
    public static final int TYPE_CONTACT_GM_PANEL = 300;
    public static final int TYPE_MODIFY_PASSWORD_PANEL = 400;

    /**
     * Static, so it is shared by every instance of the fragment; it is non-null while the "bind
     * phone first" prompt is open, and the password tile checks it before opening another prompt.
     */
    private static TipsDialog tipsDialog;

    private ImageView ivReturn, ivClose;

    private TextView tvAccount, tvUserId, tvCopy;

    private Button btnLogout;

    private GridView gvFeatureGroup;

    private List<FeatureInfo> infoList;

    /**
     * Cached root view; when the fragment's view is recreated, the same inflated tree and bound
     * fields are reused.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false because the fragment manager attaches the returned
        // view; initView runs only on this first pass.
        if (view == null) {
            int layoutId = ResUtils.getResId(getActivity(), "hl_core_floating_center", "layout");
            view = inflater.inflate(layoutId, container, false);
            initView(view);
        }

        // Runs on every call, after the views exist, so a re-shown fragment shows the current
        // BackLoginInfo values and a fresh grid.
        initUserInfo();

        initData();

        return view;
    }

    /**
     * Reads the shared BackLoginInfo singleton; the copy text is wrapped in an HTML underline so
     * it reads like a link.
     */
    private void initUserInfo() {
        BackLoginInfo backLoginInfo = BackLoginInfo.getInstance();
        tvAccount.setText("账号：" + backLoginInfo.account);
        tvUserId.setText("用户ID：" + backLoginInfo.userId);
        tvCopy.setText(Html.fromHtml("<u>复制</u>"));
    }

    /**
     * Every view is found by resource name through ResUtils; the return icon is hidden because
     * this is the top-level panel.
     */
    private void initView(View view) {
        ivReturn = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_iv_return", "id"));
        ivClose = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_iv_close", "id"));
        ivReturn.setVisibility(View.GONE);

        tvAccount = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_account", "id"));
        tvUserId = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_tv_user_id", "id"));
        tvCopy = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_copy_id", "id"));

        btnLogout = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_btn_logout", "id"));

        gvFeatureGroup = view.findViewById(ResUtils.getResId(getActivity(), "hl_core_feature_group", "id"));

        initViewAction();
        initViewListener();
    }

    /**
     * Builds a new three-entry list and a new adapter on each call, replacing whatever the grid
     * showed before.
     */
    private void initData() {
        infoList = new ArrayList<>();
        infoList.add(new FeatureInfo(TYPE_PHONE_PANEL,
                ResUtils.getResId(getActivity(), "hl_core_fw_phone", "drawable"),
                "绑定手机"));
        infoList.add(new FeatureInfo(TYPE_CONTACT_GM_PANEL,
                ResUtils.getResId(getActivity(), "hl_core_fw_gm_img", "drawable"),
                "联系客服"));
        infoList.add(new FeatureInfo(TYPE_MODIFY_PASSWORD_PANEL,
                ResUtils.getResId(getActivity(), "hl_core_fw_pwd_img", "drawable"),
                "修改密码"));

        CenterFeatureAdapter adapter = new CenterFeatureAdapter(getActivity(), infoList);
        gvFeatureGroup.setAdapter(adapter);
    }

    /**
     * These tags are required: onClick ignores any view whose tag is null.
     */
    private void initViewAction() {
        ivClose.setTag(ACTION_CLOSE);
        tvCopy.setTag(ACTION_COPY);
        btnLogout.setTag(ACTION_LOGOUT);
    }

    private void initViewListener() {
        ivClose.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // Unboxes the Integer tag set in initViewAction.
        int action = (int) v.getTag();
        switch (action) {
            case ACTION_CLOSE:
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case ACTION_COPY:
                // 复制用户ID
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies the user ID under an empty label; the success toast below is shown
                    // even when no clipboard service is returned.
                    ClipData clip = ClipData.newPlainText("", BackLoginInfo.getInstance().userId);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.toastInfo(getActivity(), "复制用户ID成功");
                break;
            case ACTION_LOGOUT:
                // 注销登录
                EvtelixSdkImplCallback.logout(getActivity());
                break;
        }
    }

    /**
     * 功能简介适配器
     */
    public class CenterFeatureAdapter extends BaseAdapter {
        /**
         * The list is the same instance the fragment built, not a copy; iconView and descView are
         * shared fields overwritten on every getView call.
         */
        Activity context;
        List<FeatureInfo> infoList;

        ImageView iconView;
        TextView descView;


        public CenterFeatureAdapter(Activity context, List<FeatureInfo> list) {
            super();
            this.context = context;
            this.infoList = list;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id, since the items have no id of their own.
            return i;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            FeatureInfo info = infoList.get(i);

            if (convertView == null) {
                int resourceId = ResUtils.getResId(context, "hl_core_floating_center_feature_item", "layout");
                convertView = View.inflate(context, resourceId, null);
            }
            iconView = convertView.findViewById(ResUtils.getResId(context, "hl_core_feature_item_icon", "id"));
            descView = convertView.findViewById(ResUtils.getResId(context, "hl_core_feature_item_desc", "id"));

            iconView.setImageResource(info.getIcon());
            descView.setText(info.getDesc());

            // The type tag is what the click listener reads back, so a recycled view always acts
            // on the item it was last bound to.
            convertView.setTag(info.getType());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int type = (int) view.getTag();
                    switch (type) {
                        case TYPE_PHONE_PANEL:
                            // 绑定手机
                            if (TextUtils.isEmpty(BackLoginInfo.getInstance().phoneNumber)) {
                                BindPhoneDialog phoneDialog = new BindPhoneDialog(context);
                                phoneDialog.setCloseClickListener(v -> phoneDialog.dismiss());
                                phoneDialog.show();
                            } else {
                                // 修改绑定手机
                                BindPhoneDialog phoneDialog = new BindPhoneDialog(context, BindPhoneDialog.TYPE_CHANGE);
                                phoneDialog.setCloseClickListener(v -> phoneDialog.dismiss());
                                phoneDialog.show();
                            }

                            break;
                        case TYPE_CONTACT_GM_PANEL:
                            // 联系客服
                            InitBean initBean = EvtelixSdkImpl.initBean;
                            // All three checks must pass before the dialog is built; otherwise a
                            // toast says the customer-service info is unavailable.
                            if (initBean != null && initBean.initGM != null
                                    && !TextUtils.isEmpty(initBean.initGM.gm_info)) {
                                // The contact value is placed in a red HTML font span inside the
                                // dialog text.
                                String text = "客服QQ : <font color='#FF0000'>" + initBean.initGM.gm_info + "</font>";
                                TipsDialog dialog = new TipsDialog(context, false, true);
                                dialog.setTitleText(null);
                                dialog.setContentText(text);
                                dialog.setRightText("我知道了");
                                dialog.setRightListener(v -> dialog.dismiss());
                                dialog.setLeftText("复制客服QQ");
                                // The left button copies the contact value again from
                                // EvtelixSdkImpl.initBean when it is clicked, shows a toast and
                                // then closes the dialog.
                                dialog.setLeftListener(v -> {
                                    // 复制客服QQ号码
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboard != null) {
                                        ClipData clip = ClipData.newPlainText("", EvtelixSdkImpl.initBean.initGM.gm_info);
                                        clipboard.setPrimaryClip(clip);
                                    }
                                    Toast.toastInfo(getActivity(), "复制客服QQ成功");
                                    dialog.dismiss();
                                });
                                dialog.show();
                            } else {
                                Toast.toastInfo(context, "客服信息异常，请稍后再试");
                            }

                            break;
                        case TYPE_MODIFY_PASSWORD_PANEL:
                            // 修改密码
                            if (TextUtils.isEmpty(BackLoginInfo.getInstance().phoneNumber) && tipsDialog == null) {
                                tipsDialog = DialogHelper.newTipsDialog(context, "您的账号还未绑定手机，请绑定后再修改密码", "绑定手机", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BindPhoneDialog dialog = new BindPhoneDialog(context);
                                        dialog.setCloseClickListener(closeView -> dialog.dismiss());
                                        // Closes and forgets the prompt before opening the bind
                                        // dialog, so a later tap on the password tile can prompt
                                        // again.
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                        dialog.show();
                                    }
                                });
                                // Any dismissal, including back or outside touch, clears the
                                // static reference so the prompt can be shown again.
                                tipsDialog.setOnDismissListener(dialog -> tipsDialog = null);
                                tipsDialog.show();
                            } else {
                                ModifyPasswordDialog dialog = new ModifyPasswordDialog(context);
                                dialog.setModifyPasswordDialogCallback(new ModifyPasswordDialog.ModifyPasswordDialogCallback() {
                                    @Override
                                    public void onModifySuccess(int code, String newPass) {
                                        // Only result code 0 is saved: the new password replaces
                                        // the one in the in-memory session, and SessionUtils then
                                        // persists that session.
                                        if (code == 0) {
                                            // Session 存储
                                            EvtelixSdkImpl.session.setPassword(newPass);
                                            SessionUtils.getInstance().saveSession(context, EvtelixSdkImpl.session);
                                        }
                                    }
                                });
                                dialog.show();
                            }

                            break;
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * 功能简介信息
     */
    private class FeatureInfo {
        /**
         * Data holder for one tile: its type code, drawable resource id and label, all fixed at
         * construction.
         */
        private int type;
        private int icon;
        private String desc;

        public FeatureInfo(int type, int icon, String desc) {
            this.type = type;
            this.icon = icon;
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public int getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            return "FeatureInfo{" +
                    "type=" + type +
                    ", icon=" + icon +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
