/*
 * Builds a four-tab header from the fragment_first layout. init looks up each button and its
 * indicator view through parallel id arrays. It gives every button one shared listener that maps
 * the clicked button's id to a tab index, then clicks the first button. Selecting a tab resets all
 * four tabs to black text on white, then paints the chosen button text and indicator green, so one
 * tab is highlighted at a time.
 */
package com.zenvitor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvitor.Dto.List_Car_Dto;
import com.zenvitor.adapter.First_FragmentAdapter;
import com.zenvitor.utils.BaseToll;
import com.example.appuninstalldemo.R;

public class FirstFragment extends Fragment {
	View view, view_1, view_2, view_3, view_4;
	Button btn_1, btn_2, btn_3, btn_4;
	First_FragmentAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_first, container, false);
		init();
		return view;
	}

	View.OnClickListener onclick_btn = null;
	
	/**
	 * Tab buttons, their indicator views and the matching resource ids
	 */
	@SuppressWarnings("unused")
	Button[] list_btn={btn_1,btn_2,btn_3,btn_4};@SuppressWarnings("unused")
	View list_view[]={view_1,view_2,view_3,view_4}; 
	/**
	 * Index i of R_btn and R_view belongs to the same tab as list_btn[i] and list_view[i]; init
	 * loops over list_btn.length, so all four arrays must stay the same length.
	 */
	int[] R_btn={R.id.button1,R.id.button2,R.id.button3,R.id.button4};
	int[] R_view={R.id.view1,R.id.view2,R.id.view3,R.id.view4};
	
	private void init() {
		onclick_btn = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.button1:
					SetBtn_select(0);
					break;
				case R.id.button2:
					SetBtn_select(1);
					break;
				case R.id.button3:
					SetBtn_select(2);
					break;
				case R.id.button4:
					SetBtn_select(3);
					break;
				}

			}
		};
		
		for (int i=0;i<list_btn.length;i++) {
			// The arrays were filled from fields that were still null at construction, so each
			// slot gets its real view here.
			list_btn[i]=(Button) view.findViewById(R_btn[i]);
			list_view[i]=view.findViewById(R_view[i]);
			list_btn[i].setOnClickListener(onclick_btn);
		}
	
		Clear_select();
		List_Car_Dto dto=BaseToll.GetList_Dto(getActivity());
		adapter=new First_FragmentAdapter(dto,getActivity());
		// performClick runs the shared listener at once and selects tab 0; it must follow the
		// loop, which attaches that listener.
		list_btn[0].performClick();
	}
	
	/**
	 * Resets every tab to the unselected colors
	 */
	private void Clear_select(){
		for (int i=0;i<list_btn.length;i++) {
		list_btn[i].setTextColor(BaseToll.GetColor(R.color.black_text_weixin,getActivity()));
		list_view[i].setBackgroundColor(BaseToll.GetColor(R.color.white_weixin,getActivity()));
		}
	}
	
	
	/**
	 * Highlights the tab at the given index
	 */
	private void SetBtn_select(int num){
		// num must be 0 to 3; clearing first stops an earlier selection from staying green.
		Clear_select();
		list_btn[num].setTextColor(BaseToll.GetColor(R.color.green_weixin,getActivity()));
		list_view[num].setBackgroundColor(BaseToll.GetColor(R.color.green_weixin,getActivity()));
	}
	
	
}
