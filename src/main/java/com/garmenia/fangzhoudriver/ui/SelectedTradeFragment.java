/*
 * Shows a two-level picker of trade entries read from the local area_search table: the left list
 * holds areas and the right list holds the entries of the selected area. onCreateView loads rows
 * with getData, folds them into areaWordList with initData, and then initView binds OneAdapter to
 * that shared list and TwoAdapter to the first area's words. Tapping an area highlights it and
 * swaps the right list's data. Tapping an entry stores its name under the industry preference and
 * asks the hosting ActCreateGroup to switch to FraSetName. The order matters: initData must fill
 * areaWordList before initView reads index 0.
 */
package com.garmenia.fangzhoudriver.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.sqlite.SharePreferenceManager;
import com.garmenia.fangzhoudriver.ui.base.BaseFragment;
import com.garmenia.fangzhoudriver.ui.group.creategroup.ActCreateGroup;
import com.garmenia.fangzhoudriver.ui.group.creategroup.FraSetName;
import com.garmenia.fangzhoudriver.ui.search.db.AreaDBHelper;
import com.garmenia.fangzhoudriver.ui.search.entiy.AreaWord;
import com.garmenia.fangzhoudriver.ui.search.entiy.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedTradeFragment extends BaseFragment
{
	/**
	 * Created in onCreateView and used only by getData for the single trade query.
	 */
	private AreaDBHelper dbHelper;

	private ListView lv_menu_one;
	private ListView lv_menu_two;

	private OneAdapter oneAdapter;
	private TwoAdapter twoAdapter;
	
	/**
	 * Shared by both adapters: OneAdapter reads it directly, and TwoAdapter is handed the word
	 * list of one of its elements.
	 */
	private List<AreaWord> areaWordList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_trade, container, false);
		setupView(view);	
		
		dbHelper = new AreaDBHelper(getActivity());
		areaWordList= new ArrayList<AreaWord>();
		
		// Must run before initView, which indexes the first grouped area.
		initData(getData());
		
		initView(view);
		
		return view;
	}
	private void setupView(View view)
	{
	
	}

	private List<Map<String, String>> getData()
	{
		// Only rows whose belong column is 'trade' are read, and all four columns come back as
		// strings, so counts stay textual in Word and AreaWord.
		Cursor cursor = dbHelper.querySQL("SELECT count, name, area_count, area_name FROM area_search where belong = 'trade'");

		List<Map<String, String>> totalData = new ArrayList<Map<String, String>>();

		// Each row becomes one map keyed by its column name, kept in the database's row order,
		// which initData relies on for grouping.
		while (cursor.moveToNext())
		{
			String count = cursor.getString(cursor.getColumnIndex("count"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String area_count = cursor.getString(cursor.getColumnIndex("area_count"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", count);
			map.put("name", name);
			map.put("area_count", area_count);
			map.put("area_name", area_name);
			totalData.add(map);
		}
		cursor.close();

		return totalData;
	}

	// Groups consecutive rows with the same area name into one AreaWord
	private void initData(List<Map<String, String>> list)
	{

		// area holds the last area_name seen; subWordList is the list of the group currently being
		// filled.
		String area = "";
		List<Word> subWordList = null;

		for (Map<String, String> map : list)
		{

			String tempArea = map.get("area_name");

			// Only the previous row is compared. For example, rows with areas A, A, B give two
			// AreaWords, A with two words and B with one, while rows A, B, A give three.
			if (tempArea.equals(area))
			{
				String count = map.get("count");
				String name = map.get("name");

				subWordList.add(new Word(name, count, tempArea));

				continue;
			}

			// area_count is taken from the first row of each group; the values on later rows of
			// the same group are ignored.
			String areaCount = map.get("area_count");

			subWordList = new ArrayList<Word>();

			String count = map.get("count");
			String name = map.get("name");

			subWordList.add(new Word(name, count, tempArea));

			// The AreaWord keeps this same subWordList, so words added by later matching rows
			// appear in it.
			AreaWord tempAreaWord = new AreaWord(areaCount, tempArea, subWordList);
			areaWordList.add(tempAreaWord);

			area = tempArea;
		}
	}
	
	
	private void initView(View view)
	{
		lv_menu_one = (ListView) view.findViewById(R.id.lv_menu_one);
		lv_menu_two = (ListView) view.findViewById(R.id.lv_menu_two);

	
		
		Log.i("tag", areaWordList.size() + "");
		
		oneAdapter = new OneAdapter(getActivity());
		lv_menu_one.setAdapter(oneAdapter);

		
		// Starts on the first area's words, matching OneAdapter's default markPosition of 0. This
		// assumes at least one trade row exists.
		twoAdapter = new TwoAdapter(getActivity(), areaWordList.get(0).getSubWord());
		lv_menu_two.setAdapter(twoAdapter);

		lv_menu_one.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Highlights first, then replaces the right list's data and refreshes it so it
				// shows this area's words.
				oneAdapter.checked(position);

				AreaWord tempWord = (AreaWord) oneAdapter.getItem(position);
				List<Word> citys = tempWord.getSubWord();
				
				twoAdapter.setData(citys);
				twoAdapter.notifyDataSetChanged();
				
			}
		});

		lv_menu_two.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Word temp = (Word) twoAdapter.getItem(position);
				String name=temp.getName();
				// The selection is handed on through the industry preference, not through the next
				// fragment's arguments.
				SharePreferenceManager.getInstence().saveStringValue("industry",name);
				FraSetName fraSetName=new FraSetName();
				((ActCreateGroup)getActivity()).switchContent(SelectedTradeFragment.this, fraSetName);
			}
		});

	}
	//一级页面
	class OneAdapter extends BaseAdapter
	{
		class ViewHolder
		{
			RelativeLayout layout;
			TextView name;
			TextView count;

		}
		private LayoutInflater inflater;
		/**
		 * Index of the highlighted area. It defaults to 0, so the first row starts enabled.
		 */
		private int markPosition;

		public OneAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount()
		{
			return areaWordList.size();
		}

		public Object getItem(int position)
		{
			return areaWordList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			if (null == convertView)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_area, null);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.count = (TextView) convertView.findViewById(R.id.tv_count);
				// The count view is hidden, so the text set on it below never shows.
				holder.count.setVisibility(View.GONE);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			AreaWord areaWord = areaWordList.get(position);
			
			Log.i("tag", "getView - name  " + areaWord.getName());
			Log.i("tag", "getView - count " + areaWord.getCount());
			
			
			holder.name.setText(areaWord.getName());
			holder.count.setText(areaWord.getCount());
			
			// Only the marked row's layout is enabled. Every recycled view is set either way, so a
			// stale state can't carry over.
			if (position == markPosition)
			{
				holder.layout.setEnabled(true);
			}
			else
			{
				holder.layout.setEnabled(false);
			}
			
			return convertView;
		}

		public void checked(int markPosition)
		{
			
			// The position is stored even when it is out of range, but only an in-range position
			// triggers a redraw.
			this.markPosition = markPosition;
			
			if (markPosition < 0 || markPosition >= areaWordList.size())
				return;
			
			notifyDataSetChanged();

		}
	}
	//二级页面
	class TwoAdapter extends BaseAdapter
	{
		class ViewHolder
		{
			TextView name;
			TextView count;
		}

		private LayoutInflater inflater;
		/**
		 * Replaced wholesale by setData without copying, so it is the same list an AreaWord holds.
		 */
		private List<Word> list;

		public TwoAdapter(Context context, List<Word> list)
		{
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount()
		{
			return list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (null == convertView)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_area_right, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.count = (TextView) convertView.findViewById(R.id.tv_count);
				// Hidden as in OneAdapter, so the count text set in getView is not shown.
				holder.count.setVisibility(View.GONE);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Word word = list.get(position);
			holder.name.setText(word.getName());
			holder.count.setText(word.getCount());

			return convertView;
		}

		/**
		 * Callers must call notifyDataSetChanged afterwards, as the area click handler does.
		 */
		public void setData(List<Word> list)
		{
			this.list = list;
		}
	}
	/**
	 * These base-class hooks return false and null for this fragment.
	 */
	@Override
	public boolean XmppIsCallbackEnable()
	{
		return false;
	}
	@Override
	public String XmppGetItemName()
	{
		return null;
	}
}
