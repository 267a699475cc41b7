/*
 * Shows a worker filter form and, on OK, writes the user's choices into the shared
 * ProjectInfoModel.globalWorkerMultiListFilter, then switches the parent fragment to page 1.
 * Spinner one lists top-level districts from getDistricts("0"), and choosing one reloads spinner
 * two with that district's children. Each spinner list starts with District.fakeDistrict at index
 * 0 as the "no choice" entry. Gender and level use radio buttons, and age uses four
 * CheckedTextViews made mutually exclusive by TwoRowsRadioButton. The parent fragment must be a
 * ProjectAndWorkerFragment, or the OK handler throws ClassCastException.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.District;
import com.dorvivex.yh.ui.XzjBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SynthesizeFragment extends XzjBaseFragment {

	public SynthesizeFragment() {
	}

	@InjectView(R.id.xzj_worker_spinner_one)
	protected Spinner xzj_worker_spinner_one;
	@InjectView(R.id.xzj_worker_spinner_two)
	protected Spinner xzj_worker_spinner_two;

	@InjectView(R.id.xzj_xinbei_no_select)
	protected RadioButton xzj_xinbei_no_select;
	@InjectView(R.id.xzj_xinbei_boy_select)
	protected RadioButton xzj_xinbei_boy_select;
	@InjectView(R.id.xzj_xinbei_gril_select)
	protected RadioButton xzj_xinbei_gril_select;

	@InjectView(R.id.xzj_level_no_select)
	protected RadioButton xzj_level_no_select;
	@InjectView(R.id.xzj_level_one_select)
	protected RadioButton xzj_level_one_select;
	@InjectView(R.id.xzj_level_two_select)
	protected RadioButton xzj_level_two_select;

	@InjectView(R.id.xzj_age_no_select)
	protected CheckedTextView xzj_age_no_select;
	@InjectView(R.id.xzj_age_one_select)
	protected CheckedTextView xzj_age_one_select;
	@InjectView(R.id.xzj_age_two_select)
	protected CheckedTextView xzj_age_two_select;
	@InjectView(R.id.xzj_age_three_select)
	protected CheckedTextView xzj_age_three_select;

	@InjectView(R.id.reset_zonghe)
	protected Button resetButton;

	@InjectView(R.id.ok)
	protected Button okButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the fragment framework attach the view to the container, rather than
		// the inflater doing it.
		return inflater.inflate(R.layout.xzj_fragment_worker_synthesize,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after super.onViewCreated, so the injected view fields are expected to be filled
		// before initLayout touches them.
		initLayout();
	}

	private void initLayout() {
		List<District> districts = MiscModel.getInstance().getDistricts("0");
		setupSpinnner(xzj_worker_spinner_one, districts);
		// Spinner two first lists the children of the first real district, at index 0 of
		// districts. Spinner one, however, starts on the placeholder at its own index 0. With no
		// top-level districts, spinner two gets no adapter here.
		if (districts.size() > 0) {
			setupSpinnner(xzj_worker_spinner_two, MiscModel.getInstance()
					.getDistricts(districts.get(0).id));
		}
		resetSelection();

		xzj_worker_spinner_one
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// If the placeholder is picked, its id is what gets passed to
						// getDistricts, and spinner two is rebuilt from that result.
						District selectedDistrict = (District) xzj_worker_spinner_one
								.getSelectedItem();
						setupSpinnner(
								xzj_worker_spinner_two,
								MiscModel.getInstance().getDistricts(
										selectedDistrict.id));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		xzj_worker_spinner_two
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						District selectedDistrict = (District) xzj_worker_spinner_one
								.getSelectedItem();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetSelection();
			}
		});

		// The age choices are not in a RadioGroup, so this helper enforces that only one is
		// checked at a time.
		new TwoRowsRadioButton()
				.setupBtns(new CheckedTextView[] { xzj_age_no_select,
						xzj_age_one_select, xzj_age_two_select,
						xzj_age_three_select });

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the global filter type to 2 together with the multi-field filter fields
				// written below.
				ProjectInfoModel.globalWorkerFilterType = 2;

				// Each group is an if/else chain. If no button in a group is checked, that filter
				// field keeps the value it had from an earlier OK.
				if (xzj_xinbei_no_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.sex = null;
				} else if (xzj_xinbei_boy_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.sex = "1";
				} else if (xzj_xinbei_gril_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.sex = "2";
				}

				if (xzj_level_no_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.level = null;
				} else if (xzj_level_one_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.level = "1";
				} else if (xzj_level_two_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.level = "2";
				}

				// Ages are sent as "low,high" strings, for example the second choice gives
				// "20,30".
				if (xzj_age_no_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.age = null;
				} else if (xzj_age_one_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.age = "20,30";
				} else if (xzj_age_two_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.age = "31,40";
				} else if (xzj_age_three_select.isChecked()) {
					ProjectInfoModel.globalWorkerMultiListFilter.age = "41,50";
				}
				
				// The district filter prefers spinner two and falls back to spinner one when
				// spinner two shows the placeholder or has no item. For example, a real district
				// in spinner one with the placeholder in spinner two sends the id of spinner one's
				// district. Placeholders in both spinners send null.
				District tempDistrict = (District) xzj_worker_spinner_two.getSelectedItem();
				if (tempDistrict == null || tempDistrict == District.fakeDistrict) {
					tempDistrict = (District) xzj_worker_spinner_one.getSelectedItem();
					if (tempDistrict == District.fakeDistrict) {
						tempDistrict = null;
					}
				}
				// A null district clears the filter field, so the filter is not limited to any
				// district.
				if (tempDistrict != null) {
					ProjectInfoModel.globalWorkerMultiListFilter.district = tempDistrict.id;
				} else {
					ProjectInfoModel.globalWorkerMultiListFilter.district = null;
				}
				
				((ProjectAndWorkerFragment) getParentFragment()).selectPage(1);
			}
		});
	}

	/**
	 * Restores the form defaults: no gender, no level, the placeholder in both spinners, and only
	 * the "no age" choice checked. The age views must each be unchecked explicitly, because
	 * TwoRowsRadioButton only updates them on click.
	 */
	private void resetSelection() {
		xzj_xinbei_no_select.setChecked(true);
		xzj_level_no_select.setChecked(true);
		xzj_worker_spinner_one.setSelection(0);
		xzj_worker_spinner_two.setSelection(0);
		xzj_age_no_select.setChecked(true);
		xzj_age_one_select.setChecked(false);
		xzj_age_two_select.setChecked(false);
		xzj_age_three_select.setChecked(false);
	}

	/**
	 * Builds a new list, so the caller's district list is not changed, and puts the placeholder
	 * first. Index 0 is therefore always the "no choice" entry, which resetSelection and the OK
	 * handler depend on. ArrayAdapter shows each District's toString() text.
	 */
	private void setupSpinnner(Spinner spinner, List<District> districts) {
		List<District> displayDistricts = new ArrayList<District>();
		displayDistricts.add(0, District.fakeDistrict);
		displayDistricts.addAll(districts);
		ArrayAdapter<District> spinnerArrayAdapter = new ArrayAdapter<District>(
				getActivity(), android.R.layout.simple_spinner_item,
				displayDistricts);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
	}

	// Makes a set of CheckedTextViews behave as a single-choice group
	private static class TwoRowsRadioButton {
		public CheckedTextView[] btns;

		/**
		 * The array is kept in the field so every click listener sees the whole group. Initial
		 * checked states are not set here; resetSelection sets them.
		 */
		public void setupBtns(final CheckedTextView[] btns) {
			this.btns = btns;
			for (int i = 0; i < this.btns.length; i++) {
				CheckedTextView rb = this.btns[i];
				rb.setClickable(true);
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks only the clicked view and unchecks the rest. For example,
						// clicking the third view leaves the checked states false, false, true,
						// false.
						for (int i = 0; i < TwoRowsRadioButton.this.btns.length; i++) {
							CheckedTextView one = TwoRowsRadioButton.this.btns[i];
							one.setChecked(one == v);
						}
					}
				});
			}
		}

	}

}
