/*
 * Lists recommended places for a main category, filtered by order, distance and subtype and paged
 * by pageNumber. onCreate reads the category and subtype from the intent, picks default filters by
 * whether the location is in use, builds the list adapter and three option menus, then calls
 * loadData. loadData sends the current filter fields and page, and RecommendListDataCallback
 * receives the answer. FilterSelectListener and ListRefreshCallback are handed this activity,
 * whose filter fields and pageNumber are package-private.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.OptionDialog;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends BaseActivity {
	SimpleListView listView;
	/*
	 * 排序
	 */
	TextView orderTitleView,distanceView,subtypeView;
	/**
	 * Labels and request values are parallel arrays: the orderFields entry at one index is shown
	 * while the orderParams entry at the same index is sent, and likewise for distance and
	 * subtype.
	 */
	String[] orderFields,orderParams;
	String[] distanceFields,distanceValues;
	String[] subtypeNames,subtypeIds;
	/*
	 * 当前页码数
	 */
	int pageNumber=1;
	/*
	 *按照什么类型排序
	 */
	String orderBy = "";
	/*
	 * 查询主菜单分类（美食等）
	 */
	private String mType="";
	/*
	 * 查询子菜单分类(川湘等)
	 */
	String subType="";
	/*
	 * 距离
	 */
	String distance="";
	
	List dataList = new ArrayList();
	FieldMappingAdapter listAdapter = null;
	boolean hasMore=false;
	private OptionDialog menuPopup = null;

	private TextView titleView;
	private View headerLayout;
	private int orderIndex=0;
	private int distanceIndex=0;
	private boolean hasGps=false;
	LoadingHost requestCallback = new RecommendListDataCallback(this);

	@Override
	protected void loadData() {
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_GET_RECOMMEND_LIST);
		request.putParam("type",mType);
		request.putParam("orderBy",orderBy);
		request.putParam("subType",subType);
		request.putParam("distance",distance);
		// The city is read from the current user on every request, not from the intent.
		request.putParam("city", AppConfig.getUser().getCity());
		request.putParam("pageNumber",pageNumber);
		helper.execute(request,requestCallback);
	}
	
	@Override
	public void onClick(final View v) {
		// The base handler runs first for every view, then the cases below.
		super.onClick(v);
		switch(v.getId()){
		case R.id.system_btn_order:
			// 124, 125 and 126 are the menu keys for order, distance and subtype, the same keys
			// onCreate fills with putItems and addItems.
			menuPopup.showItems(124);
			break;
		case R.id.recommend_distance_layout:
			// Without a location the distance menu does not open, so distance stays at its first
			// value.
			if(hasGps)
			{
				menuPopup.showItems(125);
			}
			break;
		case R.id.recommend_subtype_layout:
			menuPopup.showItems(126);
			break;
		case R.id.recommend_talent_more_lay:
			// Only vType "TA" is passed, so the opened screen gets no poiId extra.
			Intent intent = new Intent(this,RecommendItemMoreActivity.class);
			intent.putExtra("vType", "TA");
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_list);
		mType=getIntent().getStringExtra("mtype");
		subType=getIntent().getStringExtra("subtypeId");
		headerLayout = findViewById(R.id.recommend_list_header_layout);
		titleView = (TextView) findViewById(R.id.title_bar_text);
		listView = (SimpleListView) findViewById(R.id.recommend_list);
		listView.setRefreshListener(new ListRefreshCallback(this));
		
		titleView.setText(RecommendViews.getMenuName(activityType));

		/*
		 * 列表点击
		 */
		listView.setOnItemClickListener(new RecommendListItemClickListener(this));

		menuPopup = new OptionDialog(this);
		// hasGps holds when requests carry the user's location, on the same terms as BaseRequest
		// adds it: a location has been found and no city other than the located one was picked.
		// It decides which order arrays load, whether the distance menu opens, which default order
		// is used and which icons the order menu gets.
		hasGps = AppConfig.isAtLocatedCity() && !CollectionUtils.isEmpty(AppConfig.getUser().getLatitude());
		requestCallback.setView(0, findViewById(R.id.recommend_loader));
		orderTitleView = (TextView)findViewById(R.id.recommend_orders_title);
		distanceView=(TextView) findViewById(R.id.recommend_distance);
		subtypeView=(TextView) findViewById(R.id.recommend_subtype);
		orderFields = getResources().getStringArray(hasGps?R.array.recommend_order_fields:R.array.recommend_order_fields_nogps);
		orderParams = getResources().getStringArray(hasGps?R.array.recommend_order_param:R.array.recommend_order_param_nogps);
		//附近/默认排序
		if(hasGps)
		{
			// The distance index from the intent is honored only with a location; otherwise it
			// stays 0, so distance is distanceValues[0] and the label distanceFields[0].
			distanceIndex=getIntent().getIntExtra("distanceIndex", 0);
		}
		distanceFields=getResources().getStringArray(R.array.recommend_distance_fields);
		distanceValues=getResources().getStringArray(R.array.recommend_distance_value);
		distance=distanceValues[distanceIndex];
		distanceView.setText(distanceFields[distanceIndex]);
		subtypeIds=AppConfig.getFilter().getSubtypeIds();
		subtypeNames=AppConfig.getFilter().getSubtypeNames();
		// The subtype label is set only when the filter has subtype ids, using the index of the
		// subType taken from the intent.
		if(subtypeIds!=null){
			subtypeView.setText(subtypeNames[AppConfig.getFilter().indexOfSubtype(subType)]);
		}
		// With a location the order menu gets three icons and the default index is 2, the third
		// entry; without, it gets two icons and the default is 1, the second; either way the
		// default is the entry paired with the menu_vindex icon.
		orderIndex=hasGps?2:1;
		if(!hasGps)
		{
			// Without a location the distance header gets the plain header background.
			findViewById(R.id.recommend_distance_layout).setBackgroundColor(getResources().getColor(R.color.recommend_list_header_bg));
		}
		orderBy = orderParams[orderIndex];
		orderTitleView.setText(orderFields[orderIndex]);
		listAdapter = new FieldMappingAdapter(this, dataList, R.layout.list_item_recommend, 
				new String[]{"poiName","subTypeName","poiImgUrl"}, 
				new int[]{R.id.recommend_poiname,R.id.recommend_subtypename,R.id.recommend_image});
		listAdapter.setParentView(listView);
		listAdapter.setViewBinder(new RecommendListItemRenderer(this));
		listView.setAdapter(listAdapter);
		// The footer state is set once before the first page is requested.
		listView.updateFooterState();
		if(hasGps){
			menuPopup.putItems(124, orderFields, new int[]{ R.drawable.menu_time, R.drawable.menu_distance,R.drawable.menu_vindex });
		} else{
			menuPopup.putItems(124, orderFields, new int[] { R.drawable.menu_time,R.drawable.menu_vindex });
		}
		menuPopup.addItems(125, distanceFields,R.drawable.menu_distance);
		menuPopup.addItems(126, AppConfig.getFilter().getSubtypeNames(),RecommendViews.getMenuFoodsIcon());
		// The menus open with the defaults chosen above already selected, so the header labels and
		// the highlighted menu items agree.
		menuPopup.selectItem(124, orderIndex);
		menuPopup.selectItem(125, distanceIndex);
		/*
		 * 显示子分类
		 */
		menuPopup.selectItem(126, AppConfig.getFilter().indexOfSubtype(subType));
		/*
		 *筛选选中项 
		 */
		menuPopup.setItemSelectListener(new FilterSelectListener(this));
		
		loadData();
	}
}
