/*
 * Lets the user add, edit or delete one delivery address and pick its province, city and district
 * from lists the server supplies. onCreate chooses the mode from the intent extras: with none it
 * starts an empty address for adding, otherwise it fills the form from the serialized
 * "addressbean". Each of the province, city and district rows posts a region request, and
 * onResponse opens a single-choice dialog whose SetPositiveButton stores the chosen ID and resets
 * the levels below it. Save runs verify and then posts either an add or an update, while delete
 * posts only after a confirm dialog. TASK_TYPE and SELECT_TYPE are shared fields set before every
 * request, so the single onResponse can tell which reply it is handling.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.SetPositiveInterface;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.AddressBean;
import com.evvovio.appplatform.sell.bean.AddressResult;
import com.evvovio.appplatform.sell.bean.DefaultAddress;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 管理收货地址
 */
public class MGRAddressActivity extends BaseActivity implements Response.Listener<Object>,
        Response.CacheListener<Object>, Response.ErrorListener {

    /**
     * Region display fields that also act as click targets for the region picker; their text is
     * compared with placeholder strings in relationAddress and joined into the default-address
     * summary.
     */
    private TextView province, city, country;
    // 常用地址 保存 删除
    private Button commonBtn, saveBtn, delBtn;
    // 收货人信息
    private DeliveryAddress uAddress;
    // 收货人姓名
    private EditText name;
    // 收货人姓名 清空
    private Button nameClear;
    // 详细地址
    private EditText address;
    // 详细地址 清空
    private Button addressClear;
    // 电话
    private EditText phone;
    // 电话 清空
    private Button phoneClear;
    // 是否设为默认地址
    private int defaultAddress;

    /**
     * TASK_TYPE takes one of these two values so onResponse can tell a region-list reply
     * (TASK_ADDRESS) from an add, update or delete reply (TASK_OPERATION).
     */
    private final int TASK_OPERATION = 1, TASK_ADDRESS = 2;
    /**
     * SELECT_TYPE records which region level the pending list request and the open dialog belong
     * to; onClick sets it before getProvinceArray, and both onResponse and SetPositiveButton read
     * it.
     */
    private int SELECT_TYPE = 0, TASK_TYPE = 1;
    private static final int SELECT_PROVINCE = 0, SELECT_CITY = 1, SELECT_COUNTRY = 2;
    /**
     * Value of the operating parameter for a new address; delete sends "delete" to the same
     * endpoint.
     */
    private static final String OPER_ADD = "add";

    // 选中省, 市, 区的位置及省, 市ID
    private int selectedPosition = 0, selectedCity = 0, selectedCountry = 0, selectedProID = 0,
            selectCityID = 0;
    // 区/县ID
    private long selectCountryID = 0l;
    /**
     * Intent extras from onCreate: null means adding a new address, non-null means editing, which
     * picks upLoadingAddress or modifyAddress on save and decides whether onResponse updates the
     * default address.
     */
    private Bundle bundw;

    // 省市区选择
    private List<AddressBean> provinceArray, cityArray, countryArray;

    private VolleyHttpClient volleyHttpClient;
    public InputMethodManager imm;
    private LinearLayout userInvoice;

    /**
     * Filled only in modifyAddress when the default switch is on, then handed to the logged-in
     * user in onResponse after a successful edit so the cached default address matches the saved
     * one.
     */
    private final DefaultAddress isAddress = new DefaultAddress();
    private final String SETDEFAULT = "setDefault";

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard if some view still has focus, so it does not stay open once the
        // screen closes.
        if (imm.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every click first hides the keyboard; the city view's window token is used because all
        // the form views share one window.
        imm.hideSoftInputFromWindow(city.getWindowToken(), 0);
        boolean hasError = false;
        int messageId = 0;
        switch (view.getId()) {
        // The title-bar action only checks four fields for emptiness and toasts the first missing
        // one, in the order name, province, address, phone; it sends no request.
        case R.id.tv_title_right:
            if (TextUtils.isEmpty(name.getText().toString())) {
                messageId = R.string.receiver_name_not_null;
                hasError = true;
            } else if (TextUtils.isEmpty(province.getText().toString())) {
                messageId = R.string.receiver_province_not_null;
                hasError = true;
            } else if (TextUtils.isEmpty(address.getText().toString())) {
                messageId = R.string.receiver_address_not_null;
                hasError = true;
            } else if (TextUtils.isEmpty(phone.getText().toString())) {
                messageId = R.string.receiver_phone_not_null;
                hasError = true;
            }
            // 有错误
            if (hasError) {
                Toast.makeText(MGRAddressActivity.this, messageId, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.receiver_province:
            SELECT_TYPE = SELECT_PROVINCE;
            // Parent ID 0 asks for the province list; the city and district lists use the selected
            // province or city ID as parent.
            getProvinceArray(0);
            break;
        case R.id.receiver_city:
            SELECT_TYPE = SELECT_CITY;
            getProvinceArray(selectedProID);
            break;
        case R.id.receiver_county:
            SELECT_TYPE = SELECT_COUNTRY;
            getProvinceArray(selectCityID);
            break;
        case R.id.receiver_common_btn:
            // Toggles the default flag between 0 and 1 and swaps the switch image; the value is
            // only sent when saving an edit.
            if (defaultAddress == 0) {
                defaultAddress = 1;
                commonBtn.setBackgroundResource(R.drawable.invoice_switcher_on);
            } else {
                defaultAddress = 0;
                commonBtn.setBackgroundResource(R.drawable.invoice_switcher_off);
            }
            break;
        case R.id.receiver_save_btn:
            // verify shows its own toast on failure, so a false result simply ends the click.
            if (verify()) {
                if (bundw == null) {
                    upLoadingAddress();
                } else {
                    modifyAddress();
                }
            }
            break;
        case R.id.receiver_del_btn:
            // Asks for confirmation; only the positive button has a handler, delPositiveButton,
            // which posts the delete.
            Utils.setCustomDialog(this, "\u63d0\u9192", "\u60a8\u662f\u5426\u8981\u5220\u9664\u8be5\u5730\u5740\uff1f",
                    "\u786e\u5b9a", "\u53d6\u6d88", new delPositiveButton(), null);
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_edit_receiver);
        super.onCreate(savedInstanceState);
        setTitleText(R.string.add_new_address);
        super.setLeftButton();
        // initializeView must run before the extras are read, because the edit branch writes into
        // the views it looks up.
        initializeView();
        bundw = getIntent().getExtras();
        if (bundw == null) {
            uAddress = new DeliveryAddress();
            uAddress.setIs_default(0);
        } else {
            setTitleText(R.string.order_addressedit_title_str);
            uAddress = (DeliveryAddress) bundw.getSerializable("addressbean");
            address.setText(uAddress.getAddress());
            // Region IDs are stored as strings in the bean and parsed here, so an existing address
            // already passes verify's zero checks without picking its regions again.
            selectedProID = Integer.valueOf(uAddress.getProvinceId());
            selectCityID = Integer.valueOf(uAddress.getCityId());
            selectCountryID = Integer.valueOf(uAddress.getDistrictId());
            phone.setText(uAddress.getMobile());
            province.setText(uAddress.getProvince());
            city.setText(uAddress.getCity());
            country.setText(uAddress.getDistrict());
            name.setText(uAddress.getConsignee());
            // The default-address switch row is shown only when editing an existing address.
            userInvoice.setVisibility(View.VISIBLE);
            if (uAddress.getIs_default() == 1) {
                defaultAddress = 1;
                commonBtn.setBackgroundResource(R.drawable.invoice_switcher_on);
            } else {
                defaultAddress = 0;
                commonBtn.setBackgroundResource(R.drawable.invoice_switcher_off);
            }
        }
        // 键盘管理类
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Confirm handler for deletion: posts operating=delete with the current address_id under
     * TASK_OPERATION, so a success finishes the screen with result 10003. Clearing defaultAddress
     * keeps onResponse from copying isAddress into the user's default address after the delete.
     */
    final class delPositiveButton implements SetPositiveInterface {

        @Override
        public void setPositiveButton(DialogInterface dialog, int which) {
            showProgress();
            TASK_TYPE = TASK_OPERATION;
            defaultAddress = 0;
            Map<String, String> map = new HashMap<>();
            map.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
            map.put("token", BaseApplication.getInstance().getmToken());
            map.put("operating", "delete");
            map.put("addressId", uAddress.getAddress_id());
            volleyHttpClient.post(Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_userAddress"), BaseResponse.class, null, map, MGRAddressActivity.this, MGRAddressActivity.this, MGRAddressActivity.this, false);
        }

    }

    /**
     * Binds the form views, ties each text field to its clear button through
     * Utils.relationEditTextClear, registers this activity as click listener for the region rows
     * and the three buttons, and takes the shared HTTP client from the application.
     */
    public void initializeView() {
        name = (EditText) findViewById(R.id.receiver_name);
        nameClear = (Button) findViewById(R.id.receiver_name_clear);
        Utils.relationEditTextClear(name, nameClear);

        address = (EditText) findViewById(R.id.receiver_address);
        addressClear = (Button) findViewById(R.id.receiver_address_clear);
        Utils.relationEditTextClear(address, addressClear);

        phone = (EditText) findViewById(R.id.receiver_phone);
        phoneClear = (Button) findViewById(R.id.receiver_phone_clear);
        Utils.relationEditTextClear(phone, phoneClear);

        province = (TextView) findViewById(R.id.receiver_province);
        province.setOnClickListener(this);

        city = (TextView) findViewById(R.id.receiver_city);
        city.setOnClickListener(this);

        country = (TextView) findViewById(R.id.receiver_county);
        country.setOnClickListener(this);

        // 选择常用地址(标意当前收货地址)
        commonBtn = (Button) findViewById(R.id.receiver_common_btn);
        commonBtn.setOnClickListener(this);

        // 保存修改地址
        saveBtn = (Button) findViewById(R.id.receiver_save_btn);
        saveBtn.setOnClickListener(this);

        // 删除地址
        delBtn = (Button) findViewById(R.id.receiver_del_btn);
        delBtn.setOnClickListener(this);

        userInvoice = (LinearLayout) findViewById(R.id.order_userinvoice_layout);
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
    }

    /**
     * 修改收货地址
     */
    private void modifyAddress() {
        // Posts the edited form to the update endpoint with the existing address ID and a
        // setDefault value of "1" or "0" taken from the switch.
        showProgress();
        TASK_TYPE = TASK_OPERATION;
        Map<String, String> map = new HashMap<>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=update_userAddress");
        map.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());

        // When the address becomes default, isAddress gets the ID, a space-joined text of
        // province, city, district and detail (for example "P C D Street 1"), the consignee and
        // the mobile, for onResponse to store after success.
        if (defaultAddress == 1) {
            isAddress.setAddress_id(uAddress.getAddress_id());
            isAddress.setAddressdetail(province.getText().toString().trim() + " " + city.getText().toString().trim() + " " + country.getText().toString().trim() + " "
                    + address.getText().toString().trim());
            isAddress.setConsignee(name.getText().toString().trim());
            isAddress.setMobile(phone.getText().toString().trim());
            map.put(SETDEFAULT, "1");
        } else {
            map.put(SETDEFAULT, "0");
        }

        map.put("addressId", uAddress.getAddress_id());
        map.put("consignee", name.getText().toString().trim());
        map.put("province", String.valueOf(selectedProID));
        map.put("city", String.valueOf(selectCityID));
        map.put("district", String.valueOf(selectCountryID));
        map.put("address", address.getText().toString().trim());
        map.put("mobile", phone.getText().toString().trim());
        // Fields the form has no input for are sent as empty strings.
        map.put("addressName", "");
        map.put("bestTime", "");
        map.put("zipcode", "");
        map.put("tel", "");
        volleyHttpClient.post(url, BaseResponse.class, null, map, this, this, this, false);
    }

    /**
     * 按序选择收地址 省市区
     */
    private void relationAddress() {
        // Enables the next region level only once the level above holds a real choice instead of
        // its placeholder text: with the province placeholder, city and district are grey and
        // disabled; with a real city, district is enabled and the method returns early; otherwise
        // city is enabled and district disabled.
        if (province.getText().toString().equals(getString(R.string.province))) {
            city.setClickable(false);
            city.setTextColor(getResources().getColor(R.color.gray));
            country.setTextColor(getResources().getColor(R.color.gray));
        } else if (!city.getText().toString().equals(getString(R.string.city))) {
            country.setClickable(true);
            country.setTextColor(getResources().getColor(R.color.order_labal));
            return;
        } else {
            city.setClickable(true);
            city.setTextColor(getResources().getColor(R.color.order_labal));
            country.setTextColor(getResources().getColor(R.color.order_labal));
        }
        // Reached from the first and third branches; in both the district row stays unclickable
        // and grey.
        country.setClickable(false);
        country.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 新增收货地址
     */
    private void upLoadingAddress() {
        // Posts a new address with operating=add and an empty addressId; region fields carry the
        // selected IDs, where the district can be 0 if verify accepted an empty district list.
        showProgress();
        TASK_TYPE = TASK_OPERATION;
        Map<String, String> map = new HashMap<>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_userAddress");
        map.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("operating", OPER_ADD);
        map.put("addressId", "");
        map.put("consignee", name.getText().toString().trim());
        map.put("province", String.valueOf(selectedProID));
        map.put("city", String.valueOf(selectCityID));
        map.put("district", String.valueOf(selectCountryID));
        map.put("address", address.getText().toString().trim());
        map.put("mobile", phone.getText().toString().trim());
        map.put("addressName", "");
        map.put("bestTime", "");
        map.put("zipcode", "");
        map.put("tel", "");
        volleyHttpClient.post(url, BaseResponse.class, null, map, this, this, this, false);
    }

    /**
     * 获取省市区列表
     *
     * @param parentID 上级地区ID, 0 为省
     */
    public void getProvinceArray(int parentID) {
        // Sets TASK_TYPE to TASK_ADDRESS before posting, so onResponse casts the reply to
        // AddressResult and opens the picker for the level held in SELECT_TYPE.
        showProgress();
        TASK_TYPE = TASK_ADDRESS;
        Map<String, String> map = new HashMap<>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getProvincesAndCities");
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("parentId", String.valueOf(parentID));
        volleyHttpClient.post(url, AddressResult.class, null, map, this, this, this, false);
    }

    /**
     * 地址选择框响应事件
     */
    final class SetPositiveButton implements SetPositiveInterface {
        @Override
        public void setPositiveButton(DialogInterface dialogInterface, int button) {
            // button is the index picked in the list last loaded for this level. Picking a
            // province resets city and district to placeholders with ID 0, and picking a city
            // resets the district, so a lower choice never belongs to another parent; nulling
            // countryArray makes verify ask for a district again until a fresh list shows there is
            // none.
            switch (SELECT_TYPE) {
            case SELECT_PROVINCE:
                province.setText(provinceArray.get(button).getRegion_name());
                selectedProID = provinceArray.get(button).getRegion_id();
                // The remembered index is preselected when the same dialog opens again.
                selectedPosition = button;
                city.setText(R.string.city);
                selectCityID = 0;
                country.setText(R.string.country);
                selectCountryID = 0;
                countryArray = null;
                relationAddress();
                break;
            case SELECT_CITY:
                city.setText(cityArray.get(button).getRegion_name());
                selectCityID = cityArray.get(button).getRegion_id();
                selectedCity = button;
                country.setText(R.string.country);
                selectCountryID = 0;
                countryArray = null;
                relationAddress();
                break;
            case SELECT_COUNTRY:
                country.setText(countryArray.get(button).getRegion_name());
                selectCountryID = countryArray.get(button).getRegion_id();
                selectedCountry = button;
                break;
            default:
                break;
            }
            dialogInterface.cancel();
        }
    }

    /**
     * Cached replies are ignored; only network responses drive this screen.
     */
    @Override
    public void onCacheResponse(Object response) {
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        // TASK_TYPE from the most recent request decides how the reply is cast and handled.
        if (TASK_TYPE == TASK_ADDRESS) {
            List<AddressBean> array = ((AddressResult) response).getCitiesList();
            switch (SELECT_TYPE) {
            case SELECT_PROVINCE:
                this.provinceArray = array;
                Utils.setSingleChoiceDialog(this, getString(R.string.province), selectedPosition,
                        provinceArray, new SetPositiveButton(), "", null);
                break;
            case SELECT_CITY:
                this.cityArray = array;
                Utils.setSingleChoiceDialog(this, getString(R.string.city), selectedCity,
                        cityArray, new SetPositiveButton(), "", null);
                break;
            case SELECT_COUNTRY:
                this.countryArray = array;
                Utils.setSingleChoiceDialog(this, getString(R.string.country), selectedCountry,
                        countryArray, new SetPositiveButton(), "", null);
                break;
            default:
                break;
            }
        } else {
            // After a save or delete: for an edit with the default switch on, the user's cached
            // default address becomes isAddress and AddOrderActivity.ISCHANGE is raised; then the
            // screen returns result code 10003 and closes.
            if (bundw != null) {
                if (defaultAddress == 1) {
                    BaseApplication.getInstance().getUser_2().setDefaultAddress(isAddress);
                    AddOrderActivity.ISCHANGE = true;
                }
            }
            setResult(10003);
            finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        // Hides the progress indicator and toasts the message Utils.error builds from the error
        // status and text.
        showToast(Utils.error(error.mStatus, this,error.message));

    }

    /**
     * Checks fields in the order name, province, city, district, address, phone, toasting the
     * first problem and returning false; only a fully valid form returns true. A district may stay
     * 0 only when its list was loaded and came back empty: selectCountryID 0 with countryArray
     * null fails, with an empty loaded list it passes.
     */
    public boolean verify() {
        boolean bool = false;
        int msg = R.string.write_address;
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            msg = R.string.write_name;
            showToast(msg);
        } else if (selectedProID == 0) {
            msg = R.string.write_province;
            showToast(msg);
        } else if (selectCityID == 0) {
            msg = R.string.write_city;
            showToast(msg);
        } else if (selectCountryID == 0 && (countryArray == null || !countryArray.isEmpty())) {
            msg = R.string.write_country;
            showToast(msg);
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            msg = R.string.write_address;
            showToast(msg);
        } else {
            msg = R.string.write_phone;
            if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                showToast(msg);
            } else {
                msg = R.string.phone_mode;
                // The trimmed phone must start with one of the listed two-digit prefixes and be
                // followed by exactly eight digits, eleven digits in all.
                Pattern p = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|3|5|6|7|8|9])\\d{8}$");
                Matcher m = p.matcher(phone.getText().toString().trim());
                if (!m.matches()) {
                    showToast(msg);
                } else {
                    bool = true;
                }
            }
        }
        return bool;
    }
}
