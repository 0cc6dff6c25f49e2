/*
 * Lets the user pick a province, then a city, then a district from the ChinaAreaList data, each on
 * its own ViewFlipper page. Tapping a province builds the city list for it and flips forward, a
 * city builds the district list and flips forward, and a district writes six strings into the
 * fragment result bundle. currentType records which page is showing, and both the action bar back
 * icon and the hardware back key use it to step back one page before leaving the screen. The
 * action bar panel is backed up when the fragment starts and restored, by the saved count,
 * whenever the fragment is left.
 */
package com.minofen.appbasemodule.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.datadictionary.ChinaAreaList;
import com.minofen.appbasemodule.datadictionary.DataDicItem;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.List;

public class ChooseAreaAddressFragment extends FragmentBase {
	
	/**
	 * Keys under which workDone stores the chosen names and codes in the result bundle.
	 */
	public static final String KEY_PROVINCE_CODE = "provincee_code";
	public static final String KEY_CITY_CODE = "city_code";
	public static final String KEY_DISTRICT_CODE = "district_code";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_CITY = "city";
	public static final String KEY_DISTRICT = "district";
	ChinaAreaList areaList = ChinaAreaList.instance;
	ViewFlipper viewFlipper;
	ListView provinceList;
	ListView cityList;
	ListView districtList;
	ListAdapter provinceAdapter;
	ListAdapter cityAdapter;
	ListAdapter districtAdapter;
	/**
	 * Value returned by backUpActionBarPanel; every restoreActionBarPanel call passes it back so
	 * the earlier action bar is brought back.
	 */
	int activityBarBackupCount;
	
	/**
	 * Codes hold a DataDicItem key and the plain names hold its value, so a pair always comes from
	 * the same tapped item.
	 */
	String provinceCode;
	String cityCode;
	String districtCode;
	String province;
	String city;
	String district;
	
	final static int TYPE_PROVINCE = 0;
	final static int TYPE_CITY = 1;
	final static int TYPE_DISTRICT = 2;
	/**
	 * Must match the ViewFlipper page on screen, because checkBackEvent flips back one page per
	 * level it steps down.
	 */
	int currentType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.address_choose_main, null);
		viewFlipper = view.findViewById(R.id.viewflipper);
		provinceList = view.findViewById(R.id.province_list);
		cityList = view.findViewById(R.id.city_list);
		districtList = view.findViewById(R.id.district_list);
		// Runs after the three ListViews are found, because it sets their adapters and listeners.
		initListData();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard left open by the previous screen.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		activityBarBackupCount =  activityBase.backUpActionBarPanel();
		
		ActionBarPanel.BasePanelAdapter left_panel = new ActionBarPanel.BasePanelAdapter(getActivity(),
				ActionBarPanel.PanelType.LEFT);
		
		Drawable icon = getResources().getDrawable(R.mipmap.icon_back);
		left_panel.addPanelItem(icon,null);
		
		setActionBarPanel(
				left_panel,
				null,
				new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
					@Override
					public void onItemClick(ActionBarPanel.PanelType panelType,
							ActionBarPanel.BasePanelAdapter mParent, View view, int position) {
						// Below the province level, a tap only steps back one page and the
						// fragment stays open.
						if(checkBackEvent()) {
							return;
						}
						getActivity().onBackPressed();
						activityBase.restoreActionBarPanel(activityBarBackupCount);
					}
				});
		setActionBarBackground(getResources().getDrawable(R.drawable.bg_white));
		setActionBarTitle(R.string.module_user_address);
	}
	
	/**
	 * Fills only the province page; the city and district lists stay empty until a selection above
	 * them is made.
	 */
	private void initListData() {
		provinceAdapter = new ListAdapter(getActivity(), areaList.getProvinceList());
		provinceList.setAdapter(provinceAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DataDicItem item = (DataDicItem)provinceAdapter.getItem(position);
				province = item.getValue();
				provinceCode = item.getKey();
				// The city list is rebuilt before the flip, so the next page already shows the new
				// province's cities, and choosing again replaces the old adapter.
				initCity();
				viewFlipper.showNext();
			}
		});
		currentType = TYPE_PROVINCE;
	}
	
	private void initCity() {
		// Looks cities up by province name, not by code.
		cityAdapter = new ListAdapter(getActivity(), areaList.getCitysOfProvince(province));
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DataDicItem item = (DataDicItem)cityAdapter.getItem(position);
				city = item.getValue();
				cityCode = item.getKey();
				initDistrict();
				viewFlipper.showNext();
			}
		});
		currentType = TYPE_CITY;
	}
	
	private void initDistrict() {
		// Districts are looked up by both names, e.g. the chosen province and city.
		districtAdapter = new ListAdapter(getActivity(), areaList.getDistrictsOfCity(province,city));
		districtList.setAdapter(districtAdapter);
		districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				DataDicItem item = (DataDicItem)districtAdapter.getItem(position);
				district = item.getValue();
				districtCode = item.getKey();
				workDone();
			}
		});
		currentType = TYPE_DISTRICT;
	}
	
	/**
	 * Copies all six selections into the shared result bundle before notifyFragmentWorkFinish, so
	 * the receiver sees complete data.
	 */
	private void workDone() {	
		Bundle data = getFragmentResultData();
		data.putString(KEY_PROVINCE, province);
		data.putString(KEY_CITY, city);
		data.putString(KEY_DISTRICT, district);
		data.putString(KEY_PROVINCE_CODE, provinceCode);
		data.putString(KEY_CITY_CODE, cityCode);
		data.putString(KEY_DISTRICT_CODE, districtCode);
		notifyFragmentWorkFinish();
		activityBase.restoreActionBarPanel(activityBarBackupCount);
	}
	
	@Override
	protected void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentType = TYPE_PROVINCE;
	}
	
	
	/**
	 * Steps back one level and returns true, or returns false at the province level so the caller
	 * may leave the screen.
	 */
	private boolean checkBackEvent() {
		if(currentType == TYPE_DISTRICT) {
			viewFlipper.showPrevious();
			currentType = TYPE_CITY;
			return true;			
		}
		if(currentType == TYPE_CITY) {
			viewFlipper.showPrevious();			
			currentType = TYPE_PROVINCE;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if(checkBackEvent()) {
					return true;
				}
			}
			// Any back-key event not taken above, including the key-up event and a press at the
			// province level, restores the action bar before being passed on.
			activityBase.restoreActionBarPanel(activityBarBackupCount);
		}
		return  super.onKeyDown(keyCode, event);
	}

	class ListAdapter extends BaseAdapter {
		
		
		Context mContext;
		
		public List<DataDicItem> getDataList() {
			return dataList;
		}

		List<DataDicItem> dataList;
		LayoutInflater layoutInflater;
		
		public ListAdapter(Context context, List<DataDicItem> dataList) {
			this.mContext = context;
			this.dataList = dataList;
			layoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since items carry no numeric id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled row when there is one and only sets its text to the item's
			// value.
			if(view == null) {
				view = layoutInflater.inflate(R.layout.address_list_item, null);
			}
			TextView tv = view.findViewById(R.id.address_name);
			DataDicItem item = dataList.get(position);
			tv.setText(item.getValue());
			return view;
		}	
	}
}
