/*
 * Shows one place's header (name, distance, subtype, average price and star rating, all from
 * intent extras) above two tabbed thumbnail grids, one of dish pictures and one of user pictures.
 * onCreate fills the header and calls loadData, which requests the pictures for poiId and passes
 * the response to loadCallback, an ImageDataCallback built with this activity. onClick stores the
 * tapped tab in selectedTab and calls updateTabs, which restyles both tabs and sets the shared
 * loading view for the chosen list. The user grid is built by populateGrid on the first tap of its
 * tab only, guarded by picsLoaded.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

import java.util.List;

public class RecommendImageActivity extends BaseActivity {
	private TextView				poiNameView, distanceView, avgPriceView,
									subtypeView;
	private LinearLayout			indexLayout;

	private String					poiId;
	private View					disTab, personsTab;
	private int						selectedTab;
	private SimpleLoadingView		loadingView;
	private boolean					picsLoaded	= false;

	LinearLayout					disLayout;
	private LinearLayout			personsLayout;
	List							disList;
	List							personsList;
	ApiResult						responseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_poi_images);
		poiId = getIntent().getStringExtra("poiId");

		loadingView = (SimpleLoadingView) findViewById(R.id.image_loader);

		poiNameView = (TextView) findViewById(R.id.recommend_poiname);
		distanceView = (TextView) findViewById(R.id.recommend_distance);
		subtypeView = (TextView) findViewById(R.id.recommend_subtypename);
		indexLayout = (LinearLayout) findViewById(R.id.recommend_item_index_layout);
		avgPriceView = (TextView) findViewById(R.id.recommend_avgprice);
		poiNameView.setText(getIntent().getStringExtra("name"));
		distanceView.setText(getIntent().getStringExtra("pdistance"));
		subtypeView.setText(getIntent().getStringExtra("psubtypeName"));
		RecommendViews.setAvgText(avgPriceView,
				getIntent().getStringExtra("pavg"));
		// The value index drives the number of stars drawn into indexLayout, defaulting to 0 when
		// the extra is absent.
		float pvIndex = getIntent().getFloatExtra("pvindex", 0.0f);
		getIntent().getFloatExtra("pdindex", 0.0f);
		RecommendViews.setStarRating(indexLayout, pvIndex);
		// activityColor is not defined in this class, so it comes from BaseActivity.
		poiNameView.setTextColor(activityColor);

		disLayout = (LinearLayout) findViewById(R.id.image_dis_layout);
		personsLayout = (LinearLayout) findViewById(R.id.image_persons_layout);

		disTab = findViewById(R.id.image_dis);
		personsTab = findViewById(R.id.image_persons);

		loadData();
	}

	/**
	 * The selected tab gets a transparent background and the other gets the header color. Only the
	 * selected tab's layout stays visible, since the other is set to GONE.
	 */
	private void updateTabs() {
		disTab.setBackgroundColor(getResources().getColor(
				(selectedTab == R.id.image_dis) ? android.R.color.transparent
						: R.color.recommend_list_header_sbg));
		personsTab.setBackgroundColor(getResources().getColor(
				(selectedTab == R.id.image_persons) ? android.R.color.transparent
						: R.color.recommend_list_header_sbg));
		disLayout
				.setVisibility((selectedTab == R.id.image_dis) ? View.VISIBLE
						: View.GONE);
		personsLayout
				.setVisibility((selectedTab == R.id.image_persons) ? View.VISIBLE
						: View.GONE);
		loadingView
				.setEmptyMessage(getString(selectedTab == R.id.image_persons ? R.string.lable_empty_imgs_person
						: R.string.lable_empty_imgs_dic));
		// When the selected list is empty, the shared loading view shows its empty state with the
		// tab-specific message set just above. Otherwise it is hidden so the grid shows through.
		if (selectedTab == R.id.image_persons) {
			if (CollectionUtils.isEmpty(personsList)) {
				loadingView.showEmptyState(null, 2);
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}
		if (selectedTab == R.id.image_dis) {
			if (CollectionUtils.isEmpty(disList)) {
				loadingView.showEmptyState(null, 2);
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	// imageType is 2333 for the dish pictures and 2334 for the user pictures;
	// thumbnails are laid out three per row.
	final void populateGrid(LinearLayout grid, List list, int imageType) {
		if (!CollectionUtils.isEmpty(list)) {
			LayoutInflater inflater = LayoutInflater.from(this);
			int columns = 3;
			int gap = RecommendViews.getDimenPixels(
					R.dimen.recommend_list_item_margin, 6.7f);
			int imgHeight = RecommendViews.getDimenPixels(
					R.dimen.recommend_list_poiimage_height, 108.0f);
			// Rows are the ceiling of size over three. For example, 7 pictures give 7 / 3 = 2, and
			// since 3 * 2 < 7 this becomes 3 rows.
			int rows = list.size() / columns;
			if (columns * rows < list.size()) {
				rows++;
			}
			int idx = 0;
			for (int i = 0; i < rows; i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only rows before the last get a bottom gap, the same size as the gap between cells.
				if (i != rows - 1) {
					llp.setMargins(0, 0, 0, gap);
				}
				ll.setLayoutParams(llp);
				// Every row gets all three cells, even past the end of the list, so the last row
				// keeps the same column widths.
				for (int j = 0; j < columns; j++) {
					idx = i * columns + j;
					RelativeLayout itemView = (RelativeLayout) inflater
							.inflate(R.layout.list_item_image_poi, null);
					try {
						LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, imgHeight, 1);
						// A right margin goes on every cell except the last in its row, which
						// gives gaps only between cells.
						if (j != columns - 1) {
							ilp.setMargins(0, 0, gap, 0);
						}
						itemView.setLayoutParams(ilp);
						ImageView img = (ImageView) itemView
								.findViewById(R.id.poi_img);
						ll.addView(itemView);
						// Cells past the end of the list throw here and are hidden below.
						DataMap item = (DataMap) list.get(idx);
						if (item != null) {
							String spic = item.getString("spic");
							// The tag joins the cell index with the picture string, so each cell
							// and picture pair has its own tag.
							img.setTag(idx + spic + "spic");
							RecommendViews.loadImageInto(img, spic, 0);
							itemView.findViewById(R.id.poi_img_click)
									.setOnClickListener(
											new ImageThumbClickListener(this,
													idx, imageType));
						}
					} catch (Exception e) {
						// With 7 pictures, the cells at indexes 7 and 8 land here. They stay
						// INVISIBLE rather than GONE, so they still hold their share of the row
						// width.
						itemView.setVisibility(View.INVISIBLE);
					}
				}
				grid.addView(ll);
			}
			// The loading view is only asked to hide once all rows have been added to the grid.
			loadingView.hideIfIdle();
		} else {
			loadingView
					.setEmptyMessage(getString(imageType == 2334 ? R.string.lable_empty_imgs_person
							: R.string.lable_empty_imgs_dic));
			loadingView.showEmptyState(null, 2);
		}
	}

	@Override
	protected void loadData() {
		HttpRequestConfig request = RequestFactory
				.createRequest(ServiceAction.ACTION_GET_POI_PICS);
		request.putParam("id", poiId);
		helper.execute(request, loadCallback);
	}

	/**
	 * The field is set when the activity object is constructed, before onCreate runs, so loadData
	 * already has its callback.
	 */
	private LoadingHost	loadCallback	= new ImageDataCallback(this);

	@Override
	public void onClick(View view) {
		// The base class handles the click first. After that, only the two tab ids are handled
		// here.
		super.onClick(view);
		if (view.getId() == R.id.image_dis) {
			selectedTab = view.getId();
			updateTabs();
		} else if (view.getId() == R.id.image_persons) {
			selectedTab = view.getId();
			updateTabs();
			if (!picsLoaded) {
				picsLoaded = true;
				// The grid is built once. Later taps on this tab only switch visibility through
				// updateTabs.
				populateGrid(personsLayout, personsList, 2334);
			}
		}
	}

}
