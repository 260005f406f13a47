/*
 * Shows the signed-in account as a one-row list and lets the user remove it to sign out. On
 * create, a single post fetches the user's info, and the response is turned into one UserBean that
 * is appended to list and handed to MyAdapter. The top-right button flips flag between edit and
 * done mode. MyAdapter reads flag in getView to show or hide a delete icon on each row. Tapping
 * that icon drops the row, clears the stored login data and opens LoginActivity.
 */
package net.ralnotor.pocket.student.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.login.LoginActivity;
import net.ralnotor.pocket.student.more.bean.UserBean;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.SharePreferenceSave;
import net.ralnotor.pocket.student.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *管理账号
 */
public class ManageActivity extends MyActivity{
	
	private ListView listview;
	private MyAdapter adapter;
	/**
	 * Edit mode: true shows the delete icon on every row. onClick toggles it and getView reads it.
	 */
	private boolean flag = false;
	/**
	 * Passed to the adapter by reference through setDate, so a row removed in the adapter is
	 * removed from this list as well.
	 */
	private List<UserBean> list = new ArrayList<UserBean>();
	private FinalHttp fh;
    private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.acount_manage));
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.edit, "");
		
		fh = new FinalHttp();
		
		// Must run before any row is bound, because getView passes options to ImageLoader.
		DisOption();
		
		listview = (ListView) findViewById(R.id.ls_actmag);
		getUserImage();
	}

    /**
     * Rows show the user drawable as a placeholder while the portrait loads, and the image is
     * cached in memory and on disk.
     */
    private void DisOption(){
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
	
	/**
	 * The path goes through Tools.getPath with the application context. An empty result is
	 * ignored, and a non-zero code shows the server's message as a toast. JSON errors are only
	 * printed.
	 */
	private void getUserImage(){
		String  path = Tools.getPath("http://app.ralnotor.net/api/m/common/queryUserInfo.html", getApplicationContext());
		fh.post(path, new AjaxCallBack< String >(){
			@Override
			public void onSuccess(String result) {
				if(!TextUtils.isEmpty(result)){
					if(ParserJson.checkCode(result)==0){
						try {
							// The adapter is attached before parsing. If a field is missing, the
							// JSONException skips setDate, and this adapter keeps a null list and
							// reports zero rows.
							adapter = new MyAdapter();
							listview.setAdapter(adapter);
							// The user fields are read from the nested body object. Each getString
							// throws if its key is absent.
							JSONObject obj = new JSONObject(result).getJSONObject("body");
							UserBean bean = new UserBean();
							 bean.setHeadUrl(obj.getString("headUrl"));
							 bean.setUserId(obj.getString("userId"));
                             bean.setUserName(obj.getString("userName"));
							 list.add(bean);
							 adapter.setDate(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(result), Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each tap flips flag and swaps the icon. notifyDataSetChanged re-runs getView so the
		// delete icons appear or hide. The null check covers taps made before the first response
		// arrives.
		case R.id.rightBtn1:
			if (flag) {
				flag = false;
				rightBtn1.setBackgroundResource(R.drawable.edit);
			} else {
				flag = true;
				rightBtn1.setBackgroundResource(R.drawable.done);
			}
			if (adapter != null) adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter{
		
		private List<UserBean> mlist;
		
		/**
		 * Stores the caller's list reference rather than a copy, then redraws.
		 */
		public void setDate(List<UserBean> list){
			mlist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports zero rows until setDate has been called.
			return mlist != null ? mlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_item, parent, false);
			final ImageView img = (ImageView) view.findViewById(R.id.delete);
            ImageView portrait = (ImageView)view.findViewById(R.id.ls_item_portrait);
            TextView userName = (TextView)view.findViewById(R.id.ls_item_userName);
            UserBean userBean = mlist.get(position);
            userName.setText(userBean.getUserName());
            // The stored head path is appended to a fixed image host prefix.
            ImageLoader.getInstance().displayImage("http://img.ralnotor.net/" + userBean.getHeadUrl(), portrait
                    , options);
			if(flag){
				img.setVisibility(View.VISIBLE);
			}else{
				img.setVisibility(View.GONE);
			}
			// The delete click runs its steps in order. It removes the row and redraws, turns off
			// isAutoLogin, wipes the saveAdmin preferences, removes the saved token and then
			// starts the login screen.
			img.setOnClickListener(new View.OnClickListener() {
				private SharedPreferences sharedPreferences;
				@Override
				public void onClick(View v) {
					// position is captured when the row is built. It stays valid because each
					// removal calls notifyDataSetChanged, which rebuilds the rows with new
					// positions.
					mlist.remove(position);
					adapter.notifyDataSetChanged();
					sharedPreferences = getSharedPreferences("localSearchRecordKey", MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("isAutoLogin", false);
                    // commit writes synchronously, so the flag is stored before LoginActivity
                    // starts.
                    edit.commit();
                    getSharedPreferences("saveAdmin",MODE_PRIVATE).edit().clear().commit();
                    SharePreferenceSave.getInstance(getApplicationContext()).removeOnlyParameters("token");
					Intent intent = new Intent(ManageActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
