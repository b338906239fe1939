/*
 * Shows the items of one category in a list. onCreateView reads the category name from the
 * fragment arguments, shows a progress dialog and starts AsynTaskDewDrop, which fetches the
 * subcategory endpoint and parses the reply for that category. When parsing yields a list,
 * onPostExecute binds it to the ListView, and a tap starts Detailed_category_frag as an activity
 * with the tapped row and the whole list as extras. The host must implement
 * OnFragmentInteractionListener (onAttach casts to it) and must be a DewDrop (onActivityCreated
 * and onDestroyView cast to it). DewDrop's static category_name_tv shows the category while this
 * view exists and "Main Category" after it is destroyed.
 */
package com.torbetro.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import custom_classes.Custom_selected_group_listitem;

import java.util.ArrayList;

import evromex.GetSet;
import evromex.Http_get_post_service;

public class Sub_category_frag extends android.app.Fragment {
    private ListView listViewOfferMenu;
    /**
     * Passed as the single parameter to AsynTaskDewDrop.execute, where doInBackground reads it as
     * strings[0].
     */
    private String requestUrl = "http://shop.example/dewdrop/subcategory.php";
    ProgressDialog pd;
    private Custom_selected_group_listitem adapter;
    private Intent intent;
    public ArrayList<GetSet> dataFromDewdrop;
    public ArrayList<GetSet> amountItemnamePosition;
    private OnFragmentInteractionListener mListener;
    public ArrayList<GetSet> itemNameAmount = new ArrayList<GetSet>();
    Bundle mBundle;
    private String selectedCategory;
    public ArrayList<GetSet> orderArrayList;
    public ArrayList<GetSet> onlyOrderList;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    public ArrayList<GetSet> filterOrderList;
    DewDrop dewDrop;
    CartController cartController;

    public Sub_category_frag() {
    }

    /**
     * The reference stored here is only read in onResume; if it was never set, the purchase check
     * there is skipped.
     */
    public void setReference(DewDrop dewDrop) {
        this.dewDrop = dewDrop;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once StaticData.isPurchasingComplete is 1, returning to this fragment asks the activity
        // to remove it.
        if (StaticData.isPurchasingComplete == 1 && dewDrop != null) {
            dewDrop.removeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        View view = inflater.inflate(R.layout.fragment_sub_category_frag, container, false);
        TypefaceHelper.typeface(view);


        DewDrop dewDrop = new DewDrop();
        dewDrop.itemNameAmount = amountItemnamePosition;

        // The fragment must be created with arguments that carry "categoryName"; with null
        // arguments this call throws before anything is shown.
        selectedCategory = getArguments().getString("categoryName");
        // onPostExecute runs on the main thread, so it cannot run before this method returns, and
        // by then listViewOfferMenu has been assigned below.
        new AsynTaskDewDrop(inflater).execute(requestUrl);
        DewDrop.category_name_tv .setText(selectedCategory);
        pd.show();

        // Starts as an empty list and is replaced by the intent's list when one is present.
        amountItemnamePosition = new ArrayList<>();
        listViewOfferMenu = (ListView) view.findViewById(R.id.list);


        //data received through the activity's Intent
        dataFromDewdrop = getActivity().getIntent().getParcelableArrayListExtra("keyBundle");


        // When the host activity's intent carries "keyBundle", the intent's "categoryName"
        // replaces selectedCategory, which onItemClick later sends on. The title set above keeps
        // the value from the arguments.
        if (dataFromDewdrop != null) {

            mBundle = getActivity().getIntent().getExtras();
            dataFromDewdrop = getActivity().getIntent().getParcelableArrayListExtra("keyBundle");
            selectedCategory = mBundle.getString("categoryName");
            amountItemnamePosition = dataFromDewdrop;
        }

        return view;
    }



    /**
     * Forwards only while attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, with the host's name in the
            // rethrown message.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs the GET and the parse off the main thread. doInBackground stores its outcome in the
     * result field, and onPostExecute checks that field; it holds the same value as the returned
     * Integer.
     */
    public class AsynTaskDewDrop extends AsyncTask<String, Integer, Integer> {
        Http_get_post_service http_get_post_service = new Http_get_post_service();
        ArrayList<GetSet> responsedData = new ArrayList<>();
        ArrayList<GetSet> responsedMewData = new ArrayList<>();
        LayoutInflater layoutInflater;
        int result;

        AsynTaskDewDrop(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        @Override
        protected Integer doInBackground(String... strings) {
            String response = http_get_post_service.httpGetService(strings[0]);
            pd.dismiss();
            // The parser is given selectedCategory, so only that category's rows come back. A null
            // return sets result to 0, and the list is then left without an adapter.
            responsedData = http_get_post_service.jsonParserSelected_group_listitem(response, selectedCategory);

            if (responsedData != null) {
                result = 1;
                pd.dismiss();
            } else {
                result = 0;
                pd.dismiss();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 1 binds the list; the progress dialog has already been dismissed on
            // both paths of doInBackground.
            if (this.result == 1) {
                pd.dismiss();

                adapter = new Custom_selected_group_listitem(getActivity(), responsedData, layoutInflater);
                listViewOfferMenu.setAdapter(adapter);
                listViewOfferMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The target class is launched with startActivity, so it is started as an
                        // activity.
                        Intent intent = new Intent(getActivity(), Detailed_category_frag.class);

                        // Sends itemNameAmount as it stands; within this class that field is only
                        // ever initialised to an empty list.
                        intent.putParcelableArrayListExtra("keyItemNameAmount", itemNameAmount);
                        intent.putExtra("categoryName", selectedCategory);
                        intent.putExtra("quantity", responsedData.get(position).getQuantity());
                        intent.putExtra("itemid", responsedData.get(position).getmCatgoryId());
                        intent.putExtra("discount", responsedData.get(position).getDiscount());
                        intent.putExtra("gst", responsedData.get(position).getGst());
                        // The full list plus "position" lets the receiver locate the tapped row
                        // itself. For example, position 2 refers to responsedData.get(2).
                        intent.putParcelableArrayListExtra("selectedResponsedData", responsedData);
                        intent.putExtra("position", position);

                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The call to getArguments here discards its result, so this branch changes nothing.
        if(((DewDrop)getActivity()).getSavedMainFragmentState() == null && savedInstanceState == null){
            getArguments();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // hand this fragment's state over to the activity
        Bundle bundle=new Bundle();
        // The bundle filled by saveInstance is handed to DewDrop.saveMainFragmentState.
        // onActivityCreated reads it back through getSavedMainFragmentState.
        this.saveInstance(bundle);
        // Resets the activity header once this view is gone, so the category title does not
        // outlive the list.
        DewDrop.category_name_tv .setText("Main Category");
        ((DewDrop)getActivity()).saveMainFragmentState(bundle);
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        this.saveInstance(outState);
    }


    /**
     * Shared by onDestroyView and onSaveInstanceState, so both bundles receive the same keys.
     */
    private void saveInstance(Bundle outState){
    }
}
