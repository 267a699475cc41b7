/*
 * Holds an appointment flow built on XzjBaseFragment: a rating screen that posts a score and text
 * for a finished order, an activity that opens PostpartumFragment, a popup that posts the chosen
 * service on an Otto Bus, a confirmation screen that submits the appointment and moves on to
 * payment, and an address picker. The confirmation screen and the address picker share state
 * through the static OrderModel.sGlobalYuyue: the picker writes appointment_address and the
 * confirmation screen reads it in intData. Submissions run in SafeAsyncTask instances held in a
 * field; the field doubles as a guard against double submits and is reset in onFinally.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.ContactAdapter;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.pojo.AddressInfo;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent.UserSelectFromYuYue;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.projectAndWorker.PostpartumFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.DateTimeDialogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user grade a completed order by picking one of three rows and adding optional text,
 * then submits the grade. The order comes from the "work_appoint" argument as a PayBackInfo. The
 * selected row is kept in curstute (1, 2 or 3), which drives both the icons and the submitted
 * score.
 */
public class ConfrimCompleteFragment extends XzjBaseFragment implements OnClickListener {
	@InjectView(R.id.xzj_rating_haoping_ll)
	protected LinearLayout xzj_rating_haoping_ll;
	@InjectView(R.id.xzj_rating_zhongping_ll)
	protected LinearLayout xzj_rating_zhongping_ll;
	@InjectView(R.id.xzj_rating_chagping_ll)
	protected LinearLayout xzj_rating_chagping_ll;
	@InjectView(R.id.xzj_rating_zhongping_iv)
	protected ImageView xzj_rating_zhongping_iv;
	@InjectView(R.id.xzj_rating_haoping_iv)
	protected ImageView xzj_rating_haoping_iv;
	@InjectView(R.id.xzj_rating_chagping_iv)
	protected ImageView xzj_rating_chagping_iv;
	@InjectView(R.id.xzj_order_comment_back)
	protected ImageView xzj_order_comment_back;
	@InjectView(R.id.xzj_rating_content)
	protected EditText xzj_rating_content;
	@InjectView(R.id.xzj_sure_bt)
	protected Button xzj_sure_bt;
	/**
	 * Non-null only while a rating post is running; handleComplete ignores taps until onFinally
	 * clears it.
	 */
	private SafeAsyncTask<String> mRatingTask;
	private PayBackInfo backinfo;
	/**
	 * Selected row, from 1 to 3, starting at 1 so the first row is highlighted on entry;
	 * handleComplete sends 4 minus this value.
	 */
	private int curstute = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.xzj_fragment_comfire_complete, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initLayout();
	}

	private void initData() {
		// Precondition: the arguments Bundle is non-null and holds a PayBackInfo under
		// "work_appoint"; handleComplete later reads its order_id and technician_id.
		backinfo = (PayBackInfo) getArguments().getSerializable("work_appoint");
	}

	private void initLayout() {
		xzj_rating_haoping_ll.setOnClickListener(this);
		xzj_rating_zhongping_ll.setOnClickListener(this);
		xzj_rating_chagping_ll.setOnClickListener(this);
		xzj_sure_bt.setOnClickListener(this);
		xzj_order_comment_back.setOnClickListener(this);
		// Paints the default selection at once, so the icons match curstute before any tap.
		updataUI(curstute);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_order_comment_back:
			// Hides the soft keyboard first, since the rating text field may still have focus.
			XzjUtils.hideKeyboard(getActivity(), xzj_order_comment_back);
			onBackPressed();
			break;

		case R.id.xzj_rating_haoping_ll:
			// Each row sets curstute and repaints all three icons, so exactly one icon shows the
			// selected drawable.
			curstute = 1;
			updataUI(curstute);
			break;

		case R.id.xzj_rating_zhongping_ll:
			curstute = 2;
			updataUI(curstute);
			break;
		case R.id.xzj_rating_chagping_ll:
			curstute = 3;
			updataUI(curstute);
			break;
			//确认完成并评论
		case R.id.xzj_sure_bt:
			gotoRating();
			break;

		default:
			break;
		}
	}

	private void gotoRating() {
		handleComplete();
	}
	private void handleComplete() {
		// Re-entry guard: a second tap while the task runs finds mRatingTask set and does nothing.
		if (mRatingTask == null) {
			mRatingTask = new SafeAsyncTask<String>() {
				@Override
				public String call() throws Exception {
					// The text and curstute are read when call runs. The score is 4 - curstute:
					// row 1 sends "3", row 2 sends "2" and row 3 sends "1". The last argument is
					// always "1".
					return PayModel.sInstance.postRating(backinfo.order_id,
							xzj_rating_content.getText().toString(),
							backinfo.technician_id, String.valueOf(4-curstute), "1");
				}

				@Override
				protected void onException(Exception e)throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String authSuccess) {
					// The returned string is not inspected; any non-exception result counts as
					// success and closes the fragment.
					Toast.makeText(getActivity(), "评论提交成功！", Toast.LENGTH_LONG).show();;
					close();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// Clearing the field in onFinally is what lets a later tap start a new submit.
					hideProgress();
					mRatingTask = null;
				}
			};
			showProgress(mRatingTask, "提交评论", "请稍等");
			mRatingTask.execute();
		}
	}

	/**
	 * Values outside 1 to 3 leave the icons unchanged.
	 */
	private void updataUI(int stute) {
		switch (stute) {
		case 1:
			xzj_rating_haoping_iv.setBackgroundResource(R.drawable.xzj_order_complete_select);
			xzj_rating_zhongping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			xzj_rating_chagping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			break;

		case 2:
			xzj_rating_haoping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			xzj_rating_zhongping_iv.setBackgroundResource(R.drawable.xzj_order_complete_select);
			xzj_rating_chagping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			break;
		case 3:
			xzj_rating_haoping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			xzj_rating_zhongping_iv.setBackgroundResource(R.drawable.xzj_order_complete_unselect);
			xzj_rating_chagping_iv.setBackgroundResource(R.drawable.xzj_order_complete_select);
			break;
		default:
			break;
		}
	}


	//预约入口
	public static class SubscribeBaseActivity extends XzjBaseActivity implements OnClickListener {
		/**
		 * Booking entry activity: it sets the shared base layout and immediately swaps in
		 * PostpartumFragment. Its onClick does nothing.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.xzj_login_base_activity);
			initLayout();
		}
		private void initLayout() {
			gotoFragment(PostpartumFragment.class);
		}
		@Override
		public void onClick(View v) {
		}
		/**
		 * Creates the fragment through its public no-arg constructor and rethrows any reflection
		 * failure as RuntimeException. It then replaces whatever fills
		 * firstlevel_fragment_container without adding to the back stack.
		 */
		private void gotoFragment(Class<? extends XzjBaseFragment> fragmentClass) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Fragment fragment;
			try {
				fragment = fragmentClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			fragmentTransaction.replace(R.id.firstlevel_fragment_container,fragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Popup offering two service choices. Each choice first requires login: when logged out, it
	 * starts login with a request code specific to that choice. When logged in, it closes and
	 * posts the matching UserSelectFromYuYue value on the bus.
	 */
	public static class SelectYuYueItemFragment extends XzjBaseFragment {
		@InjectView(R.id.xzj_subcribe_popup_recovery) protected LinearLayout xzj_subcribe_popup_recovery;
		@InjectView(R.id.xzj_subcribe_popup_healthcare) protected LinearLayout xzj_subcribe_popup_healthcare;
		@InjectView(R.id.xzj_subcribe_dismiss) protected Button xzj_subcribe_dismiss;

		@Inject protected Bus bus;
		public SelectYuYueItemFragment() {
			// Fills bus from the object graph at construction, so the field is set before any
			// click handler can post.
			Injector.inject(this);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return inflater.inflate(R.layout.xzj_subscribe_popup, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			xzj_subcribe_popup_recovery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row passes its own request code to startLogin, so the two choices can
					// be told apart when the login result returns.
					if(!isLogin()) {
						startLogin(XzjBaseActivity.REQ_CODE_LOGIN_YUYUE_CHANHOU);
					} else {
						closeMeWithSelection(UserSelectFromYuYue.chanhoukangfu);
					}
				}
			});
			xzj_subcribe_popup_healthcare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isLogin()) {
						startLogin(XzjBaseActivity.REQ_CODE_LOGIN_YUYUE_KANGFU);
					} else {
						closeMeWithSelection(UserSelectFromYuYue.baojian);
					}
				}
			});
			xzj_subcribe_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
		}

		private void closeMeWithSelection(UserSelectFromYuYue selection) {
			close();
			// Otto's post delivers to registered subscribers synchronously on this thread, after
			// close has already been called.
			bus.post(selection);
		}
	}

	//确认预约信息
	public static class SubscribeConfirmFragment extends XzjBaseFragment implements OnClickListener {
		/**
		 * Confirmation screen for the appointment held in OrderModel.sGlobalYuyue. The
		 * "where_come" argument selects one of three modes that decide which rows respond to taps.
		 * Confirming copies the contact fields back into sGlobalYuyue, validates them and posts
		 * the appointment.
		 */
		@InjectView(R.id.xzj_subcribe_confirm_bt)
		protected Button xzj_subcribe_confirm_bt;
		@InjectView(R.id.xzj_subcribe_address_book)
		protected ImageView xzj_subcribe_address_book;
		@InjectView(R.id.xzj_subscribe_who_tv)
		protected EditText xzj_subscribe_who_tv;
		@InjectView(R.id.xzj_subscribe_name_tv)
		protected EditText xzj_subscribe_name_tv;
		@InjectView(R.id.xzj_subscribe_confirm_time_rl)
		protected RelativeLayout xzj_subscribe_confirm_time_rl;
		@InjectView(R.id.xzj_subscribe_confirm_address_rl)
		protected RelativeLayout xzj_subscribe_confirm_address_rl;
		@InjectView(R.id.xzj_subscribe_which_type_ll)
		protected LinearLayout xzj_subscribe_which_type_ll;
		@InjectView(R.id.xzj_subscribe_which_type_iv)
		protected ImageView xzj_subscribe_which_type_iv;
		@InjectView(R.id.xzj_back_iv)
		protected ImageView xzj_back_iv;
		@InjectView(R.id.xzj_confirm_time_arrow)
		protected ImageView xzj_confirm_time_arrow;
		@InjectView(R.id.xzj_select_confirm_time)
		protected TextView xzj_select_confirm_time;
		@InjectView(R.id.xzj_subscribe_project_name)
		protected TextView xzj_subscribe_project_name;
		@InjectView(R.id.xzj_select_confirm_address)
		protected TextView xzj_select_confirm_address;
		@InjectView(R.id.xzj_select_worker_name)
		protected TextView xzj_select_worker_name;
		@InjectView(R.id.xzj_select_worker_level)
		protected TextView xzj_select_worker_level;
		@InjectView(R.id.appointment_confirm_container)
		protected View appointment_confirm_container;


		//RESULTCODE
		public static final int RESULT_OK = -1;
		//REQUESTCODE
		private static final int SMSCONTENT = 0;
		/**
		 * Non-null only while the confirmation post runs; it guards handleLogin against double
		 * submits.
		 */
		private SafeAsyncTask<PayBackInfo> querenYuyueTaks;
		private List<AddressInfo> addressList;
		/**
		 * Tracks the delegate toggle: it is set from is_delegate in intData and flipped on each
		 * toggle tap.
		 */
		private boolean checkFlag=false;
		/**
		 * Last number applied from the contact picker; phoneName below holds the display name of
		 * the last phone row read.
		 */
		private String phoneNumber;
		private String whereCome;
		private String phoneName;
		/**
		 * The three accepted where_come values; initLayout compares whereCome against each with
		 * equals.
		 */
		private String MODLEONE = "normal";
		private String MODLETWO = "addOrder";
		private String MODLETHREE = "againOrder";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Before the view exists, a blank appointment_address is filled from the cached list.
			// The loop does not stop at a match, so the last entry with status "1" wins. For
			// example, statuses ["1","0","1"] store the third address.
			addressList = AddressModel.sInstance.getAddressListFromCache();
			if(TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_address)&& addressList!=null&&addressList.size()!=0){
				for(AddressInfo address:addressList){
					if( "1".equals(address.status)){
						OrderModel.sGlobalYuyue.appointment_address=address.address;
					}
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return inflater.inflate(R.layout.xzj_subscribe_postpartum_confirm, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			intData();
			initLayout();

		}
		private void intData() {
			Bundle bundle = getArguments();
			// Precondition: the arguments hold "where_come", since initLayout calls equals on it.
			whereCome = bundle.getString("where_come");
			AddressModel.sInstance.preloadAddress();
			xzj_subscribe_project_name.setText(OrderModel.sGlobalYuyue.project_name);
			// Defaults come from the logged-in account and global info. Below, they are replaced
			// by any non-null appointment_mobile or appointment_contact already in sGlobalYuyue,
			// so values saved earlier win.
			xzj_subscribe_who_tv.setText(LoginModel.sInstance.getLoginBean().getPhone());
			xzj_subscribe_name_tv.setText(MiscModel.mGlobalInfo.username);
			// is_delegate "1" shows the toggle on, with the checked icon and the contact picker
			// visible; any other value, null included, shows it off.
			if (OrderModel.sGlobalYuyue.is_delegate != null&& OrderModel.sGlobalYuyue.is_delegate.equals("1")) {
				checkFlag = true;
				xzj_subscribe_which_type_iv.setBackgroundResource(R.drawable.xzj_yueyu_book_check);
				xzj_subcribe_address_book.setVisibility(View.VISIBLE);
			} else {
				checkFlag = false;
				xzj_subscribe_which_type_iv.setBackgroundResource(R.drawable.xzj_yueyu_book_uncheck);
				xzj_subcribe_address_book.setVisibility(View.GONE);

			}
			if (OrderModel.sGlobalYuyue.appointment_mobile != null) {
				xzj_subscribe_who_tv.setText(OrderModel.sGlobalYuyue.appointment_mobile);
			}
			if (OrderModel.sGlobalYuyue.appointment_contact != null) {
				xzj_subscribe_name_tv.setText(OrderModel.sGlobalYuyue.appointment_contact);
			}

			if (OrderModel.sGlobalYuyue.appointment_time != null) {
				xzj_select_confirm_time.setText(TimeUtils.getStrTime1(OrderModel.sGlobalYuyue.appointment_time));
			}

			if(OrderModel.sGlobalYuyue.appointment_address != null) {
				xzj_select_confirm_address.setText(OrderModel.sGlobalYuyue.appointment_address);
			}

			xzj_select_worker_name.setText(OrderModel.sGlobalYuyue.appointment_name);
			// Levels "1" and "2" map to two fixed labels; any other value leaves the label as the
			// layout set it. appointment_level must be non-null here.
			if(OrderModel.sGlobalYuyue.appointment_level.equals("1")){
				xzj_select_worker_level.setText("初级");

			}else if(OrderModel.sGlobalYuyue.appointment_level.equals("2")){
				xzj_select_worker_level.setText("中级");
			}

		}

		private void initLayout() {
			// In MODLEONE, address and delegate respond to taps, but the time row gets no listener
			// and its arrow is hidden. MODLETWO makes every row non-clickable and both text fields
			// non-focusable. MODLETHREE allows address and time but locks the contact fields. An
			// unmatched value wires only back and confirm.
			if(whereCome.equals(MODLEONE)){
				xzj_subscribe_confirm_address_rl.setOnClickListener(this);
				xzj_subcribe_address_book.setOnClickListener(this);
				xzj_subscribe_which_type_ll.setOnClickListener(this);
				xzj_confirm_time_arrow.setVisibility(View.INVISIBLE);

			}else if(whereCome.equals(MODLETWO)){
				xzj_subcribe_address_book.setClickable(false);
				appointment_confirm_container.setClickable(false);
				xzj_subscribe_which_type_ll.setClickable(false);
				xzj_subcribe_address_book.setClickable(false);
				xzj_subscribe_confirm_address_rl.setClickable(false);
				xzj_subscribe_confirm_time_rl.setClickable(false);
				xzj_subscribe_who_tv.setFocusable(false);
				xzj_subscribe_name_tv.setFocusable(false);
				xzj_confirm_time_arrow.setVisibility(View.INVISIBLE);
			}else if(whereCome.equals(MODLETHREE)){
				xzj_subscribe_confirm_address_rl.setOnClickListener(this);
				xzj_subscribe_confirm_time_rl.setOnClickListener(this);
				xzj_subcribe_address_book.setClickable(false);
				xzj_subscribe_who_tv.setFocusable(false);
				xzj_subscribe_name_tv.setFocusable(false);
				xzj_subcribe_address_book.setClickable(false);
				xzj_confirm_time_arrow.setVisibility(View.VISIBLE);

			}
			// Back and confirm are wired in every mode.
			xzj_back_iv.setOnClickListener(this);
			xzj_subcribe_confirm_bt.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xzj_back_iv:
				XzjUtils.hideKeyboard(getActivity(), xzj_back_iv);
				onBackPressed();
				break;

			case R.id.xzj_subcribe_address_book:
				// Opens the system contact picker; the result returns to onActivityResult with
				// request code SMSCONTENT (0).
				Intent intent = new Intent();
				intent.setAction("android.intent.action.PICK");
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, SMSCONTENT);
				break;
			case R.id.appointment_confirm_container:
				XzjUtils.hideKeyboard(getActivity(), appointment_confirm_container);
				break;
				//代预约的
			case R.id.xzj_subscribe_which_type_ll:
				// Turning the toggle on clears both fields and shows the contact picker; turning
				// it off restores the account phone and username. is_delegate is written at once,
				// as "1" or null.
				if (!checkFlag) {
					xzj_subscribe_which_type_iv.setBackgroundResource(R.drawable.xzj_yueyu_book_check);
					xzj_subcribe_address_book.setVisibility(View.VISIBLE);
					xzj_subscribe_who_tv.setText("");
					xzj_subscribe_name_tv.setText("");
					OrderModel.sGlobalYuyue.is_delegate = "1";
				} else {
					xzj_subscribe_which_type_iv.setBackgroundResource(R.drawable.xzj_yueyu_book_uncheck);
					xzj_subscribe_who_tv.setText(LoginModel.sInstance.getLoginBean().getPhone());
					xzj_subscribe_name_tv.setText(MiscModel.mGlobalInfo.username);
					xzj_subcribe_address_book.setVisibility(View.GONE);
					OrderModel.sGlobalYuyue.is_delegate = null;
				}
				checkFlag = !checkFlag;
				break;
				//选择时间
			case R.id.xzj_subscribe_confirm_time_rl:
				XzjUtils.hideKeyboard(getActivity(), v);
				// The dialog receives the time TextView, and the confirm check later reads that
				// TextView's text for emptiness.
				DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(getActivity(), xzj_select_confirm_time);
				dateTimePicKDialog.dateTimeDialog();
				break;
				//选择地址
			case R.id.xzj_subscribe_confirm_address_rl:
				// Opens the address picker, which stores appointment_address in sGlobalYuyue
				// before going back; the host must be a HomeActivity.
				XzjUtils.hideKeyboard(getActivity(), v);
				((HomeActivity) getActivity()).gotoSecondFragment(PostpartumAddressFragment.class);
				break;
				//确认预约
			case R.id.xzj_subcribe_confirm_bt:
				// Fields are saved before validation, so a rejected attempt still keeps the typed
				// values. Checks run in the order phone, contact, time; the first empty one shows
				// a toast, and the post starts only when all three pass.
				saveYuyueParameters();
				if (TextUtils.isEmpty(xzj_subscribe_who_tv.getText().toString())) {
					Toast.makeText(getActivity(), "电话号码为空", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(xzj_subscribe_name_tv.getText().toString())) {
					Toast.makeText(getActivity(), "联系人为空", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(xzj_select_confirm_time.getText().toString())) {
					Toast.makeText(getActivity(), "预约时间为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					handleLogin();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK (-1) with request code SMSCONTENT is handled here. Other request
			// codes and every other result code fall through to super. A null intent or a null
			// data URI returns without calling super.
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case SMSCONTENT:
					if (data != null) {
						Uri contactData = data.getData();
						if (contactData != null) {
							Cursor cursor = getActivity().managedQuery(contactData, null, null, null,null);
							// HAS_PHONE_NUMBER is compared with "1"; when it matches, every phone
							// row for the contact's _ID is read.
							if (cursor.moveToFirst()) {
								String cursorHasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
								String phoneID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
								Boolean has_phone_number = Boolean.parseBoolean((cursorHasPhoneNumber.equalsIgnoreCase("1"))? "true": "false");
								if (has_phone_number) {
									List<String> lists = new ArrayList<String>();
									Cursor phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ " = ?", new String[] { phoneID },null);
									while (phoneCursor.moveToNext()) {
										// Each phone row overwrites phoneName and the name field,
										// so the last row's display name is shown.
										// appointment_contact takes the field's text from before
										// each overwrite: with one row it keeps the previous name,
										// and with two rows it gets the first row's name.
										phoneName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
										String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
										lists.add(phoneNumber);
										OrderModel.sGlobalYuyue.appointment_contact = xzj_subscribe_name_tv.getText().toString();
										xzj_subscribe_name_tv.setText(phoneName);
									}
									phoneCursor.close();
									// All collected numbers go to showDialog, which applies one
									// directly or lets the user pick.
									showDialog(lists);

								}
							}
							super.onActivityResult(requestCode, resultCode, data);
							return;
						}
					}
					return;
				default:
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);

		}

		/**
		 * Clears the phone field and appointment_mobile first, so an empty list leaves both blank.
		 * One number is applied directly; more than one opens a list dialog, and the tapped number
		 * is applied.
		 */
		private void showDialog(final List<String> lists) {
			xzj_subscribe_who_tv.setText("");
			OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
			if (lists.size() == 1) {
				phoneNumber = lists.get(0);
				xzj_subscribe_who_tv.setText(phoneNumber);
				OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();

			} else if (lists.size() > 1) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.loading_dialog);
				View view = View.inflate(getActivity(),
						R.layout.yuyue_contact_dialog, null);
				ListView contact_list = (ListView) view
						.findViewById(R.id.xzj_contact_list);
				ContactAdapter adapter = new ContactAdapter(getActivity(), lists);
				contact_list.setAdapter(adapter);
				contact_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping an entry stores it in the field and in appointment_mobile, then
						// dismisses the dialog.
						phoneNumber = lists.get(position);
						xzj_subscribe_who_tv.setText(phoneNumber);
						OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
						dialog.dismiss();
					}
				});
				dialog.addContentView(view, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				dialog.show();
			}
		}
		/**
		 * Copies the two text fields into sGlobalYuyue; intData restores from these values when
		 * the view is built again.
		 */
		private void saveYuyueParameters() {
			OrderModel.sGlobalYuyue.appointment_contact = xzj_subscribe_name_tv.getText().toString();
			OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
		}

		//确认预约
		private void handleLogin() {
			// Skips when a submit is already running. On success, the returned PayBackInfo goes to
			// gotoZhiFu, and onFinally clears the field so a later tap can submit again.
			if (querenYuyueTaks == null) {
				querenYuyueTaks = new SafeAsyncTask<PayBackInfo>() {
					@Override
					public PayBackInfo call() throws Exception {
						// Sends the whole shared sGlobalYuyue, so the values written by this
						// screen and by the address picker go out together.
						return OrderModel.sInstance.postQueRenYuYue(OrderModel.sGlobalYuyue);
					}

					@Override
					protected void onException(Exception e)
							throws RuntimeException {
						showMsg(e);
					}

					@Override
					public void onSuccess(PayBackInfo authSuccess) {
						gotoZhiFu(authSuccess);
					}
					@Override
					protected void onFinally() throws RuntimeException {
						hideProgress();
						querenYuyueTaks = null;
					}
				};
				showProgress(querenYuyueTaks, "提交预约", "请稍等");
				querenYuyueTaks.execute();
			}
		}
		//跳转到付款界面
		protected void gotoZhiFu(PayBackInfo authSuccess) {
			// pay_modle is set to "1" on the returned object before it is passed to
			// ConfirmOrderFragment under "work_appoint", the same key ConfrimCompleteFragment
			// reads. The host must be a HomeActivity.
			Toast.makeText(getActivity(), "请在5分钟内支付！", Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			authSuccess.pay_modle = "1";
			bundle.putSerializable("work_appoint", authSuccess);
			((HomeActivity) getActivity()).gotoSecondFragment(ConfirmOrderFragment.class, bundle);
		}

	}

	//输入地址
	public static class PostpartumAddressFragment extends XzjBaseFragment implements OnClickListener {
		/**
		 * Address picker over the first three cached addresses plus a free-text field. At most one
		 * row is checked; selectAddNum holds that row's index or -1. Confirming stores the chosen
		 * or typed address in sGlobalYuyue.appointment_address and goes back.
		 */
		@InjectView(R.id.xzj_subcribe_address_click)
		protected Button xzj_subcribe_address_click;
		@InjectView(R.id.xzj_address_addnew_rl)
		protected LinearLayout xzj_address_addnew_rl;
		@InjectView(R.id.xzj_postpartum_ll)
		protected LinearLayout xzj_postpartum_ll;
		@InjectView(R.id.xzj_address_first)
		protected RelativeLayout xzj_address_first;
		@InjectView(R.id.xzj_address_second)
		protected RelativeLayout xzj_address_second;
		@InjectView(R.id.xzj_address_third)
		protected RelativeLayout xzj_address_third;
		@InjectView(R.id.xzj_subscribe_address_one)
		protected CheckBox xzj_subscribe_address_one;
		@InjectView(R.id.xzj_subscribe_address_two)
		protected CheckBox xzj_subscribe_address_two;
		@InjectView(R.id.xzj_subscribe_address_three)
		protected CheckBox xzj_subscribe_address_three;
		@InjectView(R.id.xzj_subscribe_address_one_tv)
		protected TextView xzj_subscribe_address_one_tv;
		@InjectView(R.id.xzj_subscribe_address_two_tv)
		protected TextView xzj_subscribe_address_two_tv;
		@InjectView(R.id.xzj_subscribe_address_three_tv)
		protected TextView xzj_subscribe_address_three_tv;
		@InjectView(R.id.xzj_subcribe_edit_address)
		protected EditText xzj_subcribe_edit_address;
		@InjectView(R.id.login_back)
		protected ImageView login_back;
		private SafeAsyncTask<List<AddressInfo>> querenAddressTaks;
		/**
		 * Index 0 to 2 of the checked row, or -1 when none is checked; the free-text field is used
		 * only at -1.
		 */
		private int selectAddNum = -1;
		/**
		 * Per-row toggle state. Cached entries with status "1" start as true (and checked), so the
		 * first tap on that row unchecks it and selectAddNum becomes -1.
		 */
		private boolean oneFlag = false;
		private boolean twoFlag = false;
		private boolean threeFlag = false;
		/**
		 * Loaded once in initAddressData; while it is null, every row tap is ignored.
		 */
		private List<AddressInfo> addressList;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initLayout();
		}

		private void initLayout() {
			xzj_subcribe_address_click.setOnClickListener(this);
			xzj_address_first.setOnClickListener(this);
			xzj_address_second.setOnClickListener(this);
			xzj_address_third.setOnClickListener(this);
			xzj_address_addnew_rl.setOnClickListener(this);
			xzj_postpartum_ll.setOnClickListener(this);
			login_back.setOnClickListener(this);
			initAddressData();
		}

		private void initAddressData() {
			addressList = AddressModel.sInstance.getAddressListFromCache();
			if (addressList != null) {
				updataAddUI(addressList);
			}

		}

		private void updataAddUI(List<AddressInfo> addressList) {
			// Runs over min(size, 3) entries. Each entry with status "1" checks its box and sets
			// selectAddNum, so several such entries are all checked while selectAddNum keeps the
			// last one. For example, statuses ["0","1","1"] check rows two and three and leave
			// selectAddNum at 2.
			for (int i =0; i < (addressList.size() > 2 ? 3 : addressList.size()); i++) {
				if (i == 0) {
					xzj_subscribe_address_one_tv.setText(addressList.get(i).address);
				} else if (i == 1) {
					xzj_subscribe_address_two_tv.setText(addressList.get(i).address);
				} else if (i == 2) {
					xzj_subscribe_address_three_tv.setText(addressList.get(i).address);
				}
				if ("1".equals(addressList.get(i).status)) {
					selectAddNum = i;
					// The array index i stays within 0 to 2 because of the loop bound.
					new CheckBox[] {xzj_subscribe_address_one, xzj_subscribe_address_two, xzj_subscribe_address_three}[i].setChecked(true);
					if (i == 0) {
						oneFlag = true;
					} else if (i == 1) {
						twoFlag = true;
					} else if (i == 2) {
						threeFlag = true;
					}
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return inflater.inflate(R.layout.xzj_subcribe_postpartum_address_activity, container, false);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_back:
				XzjUtils.hideKeyboard(getActivity(), login_back);
				onBackPressed();
				break;
			case R.id.xzj_postpartum_ll:
				XzjUtils.hideKeyboard(getActivity(), xzj_postpartum_ll);
				break;
			case R.id.xzj_address_first:
				XzjUtils.hideKeyboard(getActivity(), xzj_address_first);
				// A row tap is ignored unless the list has an entry at that position.
				if (addressList != null && addressList.size() >= 1) {
					updataUI(0);
				}
				break;
			case R.id.xzj_address_second:
				XzjUtils.hideKeyboard(getActivity(), xzj_address_second);
				if (addressList != null && addressList.size() >= 2) {
					updataUI(1);
				}
				break;
			case R.id.xzj_address_third:
				XzjUtils.hideKeyboard(getActivity(), xzj_address_third);
				if (addressList != null && addressList.size() >= 3) {
					updataUI(2);
				}
				break;
			// Opens LocationFragment to add an address; the host must be a HomeActivity.
			case R.id.xzj_address_addnew_rl:
				((HomeActivity) getActivity()).gotoSecondFragment(LocationFragment.class);
				break;
			case R.id.xzj_subcribe_address_click:
				// Goes back only when a row is checked or text was typed; otherwise
				// saveYuyueParameters has already shown a toast.
				if (saveYuyueParameters()) {
					getXzjActivity().onBackPressed();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * A checked row takes precedence over typed text. With no row checked, non-empty text is
		 * stored after a fixed prefix and two spaces. The method returns false only when neither
		 * exists, and a checked row returns true even if the bounds check skips the write.
		 */
		private boolean saveYuyueParameters() {
			boolean saved=false;
			if (selectAddNum != -1) {
				if (addressList.size() > 0 && selectAddNum < addressList.size()) {
					OrderModel.sGlobalYuyue.appointment_address = addressList.get(selectAddNum).address;
				}
				saved = true;
			} else {
				if (!xzj_subcribe_edit_address.getText().toString().equals("")) {
					OrderModel.sGlobalYuyue.appointment_address = "北京市  "+ xzj_subcribe_edit_address.getText().toString();
					saved = true;
				} else {
					Toast.makeText(getActivity(), "没有选择服务地址",Toast.LENGTH_SHORT).show();
				}
			}
			return saved;
		}


		/**
		 * Toggles row num and clears the other two rows and their flags. Tapping an unchecked row
		 * checks it and sets selectAddNum to num; tapping it again unchecks it and sets -1. For
		 * example, tapping row 0 twice gives selectAddNum 0 and then -1.
		 */
		private void updataUI(int num) {
			selectAddNum = num;
			if (num == 0) {
				if (!oneFlag) {
					xzj_subscribe_address_one.setChecked(true);
				} else {
					xzj_subscribe_address_one.setChecked(false);
					selectAddNum = -1;
				}
				oneFlag = !oneFlag;
				twoFlag = false;
				threeFlag = false;
				xzj_subscribe_address_two.setChecked(false);
				xzj_subscribe_address_three.setChecked(false);
			} else if (num == 1) {
				if (!twoFlag) {
					xzj_subscribe_address_two.setChecked(true);
				} else {
					xzj_subscribe_address_two.setChecked(false);
					selectAddNum = -1;
				}
				twoFlag = !twoFlag;
				oneFlag = false;
				threeFlag = false;
				xzj_subscribe_address_one.setChecked(false);
				xzj_subscribe_address_three.setChecked(false);

			} else if (num == 2) {
				if (!threeFlag) {
					xzj_subscribe_address_three.setChecked(true);
				} else {
					xzj_subscribe_address_three.setChecked(false);
					selectAddNum = -1;
				}
				threeFlag = !threeFlag;
				oneFlag = false;
				twoFlag = false;
				xzj_subscribe_address_one.setChecked(false);
				xzj_subscribe_address_two.setChecked(false);

			}
		}

		/**
		 * Reads the cached list in a SafeAsyncTask and, when it is non-null, reapplies it to the
		 * rows through updataAddUI; the addressList field is left as it is.
		 */
		private void handleAddress() {
			querenAddressTaks = new SafeAsyncTask<List<AddressInfo>>() {
				@Override
				public List<AddressInfo> call() throws Exception {
					return AddressModel.sInstance.getAddressListFromCache();
				}

				@Override
				protected void onSuccess (List<AddressInfo> addressInfos)throws Exception {
					if (addressInfos != null) {
						updataAddUI(addressInfos);
					}
					super.onSuccess(addressInfos);
				}
				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
				}

				@Override
				protected void onException(Exception e)throws RuntimeException {
					super.onException(e);
				}
			};
			querenAddressTaks.execute();
		}

	}

}
