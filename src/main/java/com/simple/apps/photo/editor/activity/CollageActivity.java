/*
 * Collage screen built on EditorActivity: it hides the sensor buttons, shows the frame button, and
 * 500 ms after creation loads drawableId[7] as the starting frame. The frame button opens a dialog
 * with a three-column grid of thumbnails drawn by CollageAdapter. A tap at grid position N loads
 * drawableId[N] through setFrameImage. setFrameImage posts two steps on m_CommonHandler: the first
 * sets the bitmap while the capture areas are full-size and hidden, and the second, 500 ms later,
 * sizes those areas to the image and shows them. The image loader's memory and disk caches are
 * cleared after a pick, on cancel and in onDestroy.
 */
package com.simple.apps.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.ImageUtil;
import com.simple.apps.photo.editor.widget.PinchImageView;

public class CollageActivity extends EditorActivity {
	private AlertDialog gridDialog;
	
	/**
	 * Full-size frame images. They are indexed by grid position, so the order and length (38
	 * entries) must match thumbId entry for entry.
	 */
	final int[] drawableId = {
			R.drawable.frame1,
			R.drawable.frame2_1,
			R.drawable.frame2_2,
			R.drawable.frame3_1,
			R.drawable.frame3_2,
			R.drawable.frame3_3,
			R.drawable.frame3_4,
			R.drawable.frame4,
			R.drawable.frame_03_00,
			R.drawable.frame_03_01,
			R.drawable.frame_04_00,
			R.drawable.frame_04_01,
			R.drawable.frame_04_02,
			R.drawable.frame_04_03,
			R.drawable.frame_01_00,
			R.drawable.frame_01_01,
			R.drawable.frame_01_02,
			R.drawable.frame_01_03,
			R.drawable.frame_01_04,
			R.drawable.frame_01_05,
			R.drawable.frame_01_06,
			R.drawable.frame_01_07,
			R.drawable.frame_01_08,
			R.drawable.frame_01_09,
			R.drawable.frame_01_10,
			R.drawable.frame_01_11,
			R.drawable.frame_01_12,
			R.drawable.frame_01_13,
			R.drawable.frame_01_14,
			R.drawable.frame_01_15,
			R.drawable.frame_01_16,
			R.drawable.frame_01_17,
			R.drawable.frame_01_18,
			R.drawable.frame_01_19,
			R.drawable.frame_01_20,
			R.drawable.frame_01_21,
			R.drawable.frame_01_22,
			R.drawable.frame_01_23,
			};
	/**
	 * Thumbnails shown in the frame grid. A tap at position N loads drawableId[N], so adding a
	 * frame means adding to both arrays at the same index.
	 */
	final int[] thumbId = {
			R.drawable.frame1_thumb,
			R.drawable.frame2_1_thumb,
			R.drawable.frame2_2_thumb,
			R.drawable.frame3_1_thumb,
			R.drawable.frame3_2_thumb,
			R.drawable.frame3_3_thumb,
			R.drawable.frame3_4_thumb,
			R.drawable.frame4_thumb,
			R.drawable.frame_03_00_thumb,
			R.drawable.frame_03_01_thumb,
			R.drawable.frame_04_00_thumb,
			R.drawable.frame_04_01_thumb,
			R.drawable.frame_04_02_thumb,
			R.drawable.frame_04_03_thumb,
			R.drawable.frame_01_00_thumb,
			R.drawable.frame_01_01_thumb,
			R.drawable.frame_01_02_thumb,
			R.drawable.frame_01_03_thumb,
			R.drawable.frame_01_04_thumb,
			R.drawable.frame_01_05_thumb,
			R.drawable.frame_01_06_thumb,
			R.drawable.frame_01_07_thumb,
			R.drawable.frame_01_08_thumb,
			R.drawable.frame_01_09_thumb,
			R.drawable.frame_01_10_thumb,
			R.drawable.frame_01_11_thumb,
			R.drawable.frame_01_12_thumb,
			R.drawable.frame_01_13_thumb,
			R.drawable.frame_01_14_thumb,
			R.drawable.frame_01_15_thumb,
			R.drawable.frame_01_16_thumb,
			R.drawable.frame_01_17_thumb,
			R.drawable.frame_01_18_thumb,
			R.drawable.frame_01_19_thumb,
			R.drawable.frame_01_20_thumb,
			R.drawable.frame_01_21_thumb,
			R.drawable.frame_01_22_thumb,
			R.drawable.frame_01_23_thumb
			};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Collage mode swaps the sensor buttons for the frame button in the shared editor layout.
		findViewById(R.id.btnSensorSpace).setVisibility(View.GONE);
		findViewById(R.id.btnSensor).setVisibility(View.GONE);
		findViewById(R.id.btnFrameSpace).setVisibility(View.VISIBLE);
		findViewById(R.id.btnFrame).setVisibility(View.VISIBLE);
		
		// 0.5秒後に初期のフレーム画像を設定する。
		m_CommonHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Index 7 is frame4, the default frame shown before the user picks one.
				Bitmap bitmab = loadBitmap(drawableId[7]);
				setFrameImage(bitmab);
			}
		}, 500);
	}

	/**
	 * isClose decides whether the dialog can be dismissed with back or Cancel; with false the user
	 * must pick a frame. The dialog is kept in gridDialog so the item click can close it.
	 */
	protected void showFrameDialog(boolean isClose) {
		
		GridView gd = new GridView(this);
		gd.setAdapter(new CollageAdapter(this, thumbId));
		gd.setNumColumns(3);
		gd.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				if (gridDialog != null) {
					gridDialog.dismiss();
				}
				// Clears both caches of the shared ImageLoader before the full-size frame is
				// decoded. The thumbnails were cached in memory and on disk by CollageAdapter's
				// options.
				ImageLoader.getInstance().getMemoryCache().clear();
				ImageLoader.getInstance().getDiskCache().clear();
				
				// The position maps directly to the array. For example, the third cell (position
				// 2) loads frame2_2.
				Bitmap bitmab = loadBitmap(drawableId[position]);
				setFrameImage(bitmab);
			}
		});

		// 表示
		AlertDialog.Builder builder = new AlertDialog.Builder(CollageActivity.this);
		builder.setView(gd);
		builder.setCancelable(isClose);
		if( isClose ){
			builder.setNegativeButton(R.string.btn_name_cancel, null);
		// The cancel listener is installed only when the dialog is cancellable. It clears the same
		// caches as a normal pick.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ImageLoader.getInstance().getMemoryCache().clear();
				ImageLoader.getInstance().getDiskCache().clear();
			}
		});
		}
		gridDialog = builder.show();
	}

	/**
	 * A null bitmap is ignored. Otherwise the work is split into two posted steps, so the image
	 * can be laid out before its size is read.
	 */
	private void setFrameImage(final Bitmap bitmap) {
		if( bitmap == null ) return;
		m_CommonHandler.post(new Runnable() {
			@Override
			public void run() {
				//フレーム画像の読み込み
				PinchImageView piv = pinchImageView;
				// The frame goes into the first pinch view. If none exists, one is added with
				// move, scale and rotation disabled so the frame stays fixed.
				if( pivArray != null && pivArray.size() > 0 ){
					piv = pivArray.get(0);
				}else{
					addPinchImageView();
					piv = pinchImageView;
					piv.setMoveEnabled(false);
					piv.setScaleEnabled(false);
					piv.setRotationEnabled(false);
				}

				if (piv == null) {
					return;
				}

				//キャプチャーエリアの設定
				final int[] customIds = new int[] { R.id.areaCapture, R.id.areaAppend };
				//動的にキャプチャーエリアを設定するのでViewGroup.LayoutParamsでは合わない
				for (int id : customIds) {
					FrameLayout frameLayout = (FrameLayout) findViewById(id);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
					//仮に最大枠で行う
					params.width = FrameLayout.LayoutParams.MATCH_PARENT;
					params.height = FrameLayout.LayoutParams.MATCH_PARENT;
					frameLayout.setLayoutParams(params);
					//非表示にして
					frameLayout.setVisibility(View.INVISIBLE);
				}
				piv.setImageBitmap(bitmap);

				//背景側にも同じ画像を設定する
				PinchImageView mozaicIv = (PinchImageView) findViewById(R.id.PinchImageView2);
				// The background view PinchImageView2 gets the same bitmap as the frame view.
				mozaicIv.setImageBitmap(bitmap);
			}
		});
		// Runs 500 ms after the first step, so getImageWidth and getImageHeight reflect the new
		// frame. It reads pivArray.get(0) and expects the first step to have left a view there.
		m_CommonHandler.postDelayed(new Runnable() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void run() {
				PinchImageView piv = pivArray.get(0);
				//キャプチャーエリアの設定
				final int[] customIds = new int[] { R.id.areaCapture, R.id.areaAppend};
				//動的にキャプチャーエリアを設定するのでViewGroup.LayoutParamsでは合わない
				for (int id : customIds) {
					FrameLayout frameLayout = (FrameLayout) findViewById(id);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
					//画像サイズに合わせる
					params.width = piv.getImageWidth();
					params.height = piv.getImageHeight();
					frameLayout.setLayoutParams(params);
					//表示にして
					frameLayout.setVisibility(View.VISIBLE);
				}
				piv.setImageBitmap(bitmap);
				// Removing the touch listener stops the frame from reacting to gestures. The first
				// step's disabled move, scale and rotation flags are not enough on their own for
				// an existing view.
				piv.setOnTouchListener(null);
				//背景側にも同じ画像を設定する
				PinchImageView mozaicIv = (PinchImageView) findViewById(R.id.PinchImageView2);
				mozaicIv.setImageBitmap(bitmap);
				//移動等のイベント処理は不要とする
				mozaicIv.setOnTouchListener(null);

				// Both posted steps use this bitmap, so clearBitmap must stay the last thing done
				// with it.
				ImageUtil.clearBitmap(bitmap);
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		// The frame dialog opens cancellable. super.onClick still receives every click, including
		// this one.
		if (v.getId() == R.id.btnFrame) {
			showFrameDialog(true);
		}
		super.onClick(v);
	}

	/**
	 * Caches the children of item_grid_image so recycled grid cells skip findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView textView;
		CheckBox checkbox;
	}

	/**
	 * getItem returns null, and the item id is simply the position. Callers should rely only on
	 * the position.
	 */
	public class CollageAdapter extends BaseAdapter {
		private Activity activity;
		private int[] drawables;
		private DisplayImageOptions options;

		public CollageAdapter(Activity a, int[] ids) {
			activity = a;
			drawables = ids;
			// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. Memory and disk caching
			// let scrolled-back cells reload without decoding again.
			options = new DisplayImageOptions.Builder() .cacheInMemory(true)
					
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return drawables.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.item_grid_image, parent, false);
				
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.thumb);
				holder.textView = (TextView) convertView.findViewById(R.id.txtSize);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled cell is cleared first so its old thumbnail does not flash while the new
			// one loads. The size text and checkbox belong to a shared layout and are hidden here.
			holder.imageView.setImageDrawable(null);
			holder.textView.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.GONE);
			String uri = "drawable://" + drawables[position];
			ImageLoader.getInstance().displayImage(uri, holder.imageView, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				}
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
			// Cells are a third of the grid width minus 5 dp. For example, with a 1080 px grid and
			// 5 dp equal to 15 px, each thumbnail is 360 − 15 = 345 px square.
			int size = parent.getWidth() / 3;
			size -= CommonUtils.getDpToPix(activity, 5.0);
			holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
			return convertView;
		}
		
		
	}
	
	@Override
	protected void init() {
		// Extra pinch views beyond the first are removed through removeSuperView. The loop
		// rechecks pivArray.size() on every pass.
		if(pivArray != null )
			if(pivArray.size() > 1){
				for(int i = 1; i < pivArray.size(); i++){
					removeSuperView();
				}	
			}

		// Resets the first pinch view and drops the picker dialog and file path so the editor
		// starts empty.
		PinchImageView piv = (PinchImageView) findViewById(R.id.PinchImageView1);
		if(piv != null){
			piv.onDestory();
			piv.setBackgroundColor(Color.TRANSPARENT);
			piv.setImageBitmap(null);
		}
		pickerDialog = null;
		mFilePath = null;
	}	

	@Override
	public void  onDestroy() {
		super.onDestroy();
		// Reassigns pinchImageView to the background view so it is torn down after
		// super.onDestroy. The caches are then cleared a final time.
		pinchImageView = (PinchImageView) findViewById(R.id.PinchImageView2);
		if(pinchImageView != null){
			pinchImageView.onDestory();
			pinchImageView.setBackgroundColor(Color.TRANSPARENT);
			pinchImageView.setImageBitmap(null);
		}
		ImageLoader.getInstance().getMemoryCache().clear();
		ImageLoader.getInstance().getDiskCache().clear();
		
	}	

	/**
	 * Resource ID->Uri変換
	 */
	public static Uri ResourceToUri(Context context, int resourceId) {
		Resources r = context.getResources();
		// リソースIDからURIを生成
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				r.getResourcePackageName(resourceId) + '/' +
				r.getResourceTypeName(resourceId) + '/' +
				r.getResourceEntryName(resourceId));
		return uri;
	}
}
