/*
 * Lists the documents the user's country requires in a two-column grid, each filled with the
 * user's own stored value. getDocuments takes the field list from the user's country. It fills
 * each item by looking up its field reference in the user's other_data JSON. Tapping an item of
 * image type opens ImagePreviewActivity with that item.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Activity.ImagePreviewActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.DocsAdapter;
import com.raltafen.lutfidriver.model.CountryDocs;
import com.raltafen.lutfidriver.model.User;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class DocumentsFragment extends Fragment implements DocsAdapter.OnItemClickListener {

    private RecyclerView rv;
    private DocsAdapter adapter;

    Gson gson = new Gson();
    private List<CountryDocs> docs;

    public static DocumentsFragment newInstance() {
        DocumentsFragment fragment = new DocumentsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        requireActivity().setTitle(getString(R.string.documents));

        View layout = inflater.inflate(R.layout.fragment_documents, container, false);
        rv = layout.findViewById(R.id.rv);
        getDocuments();

        return layout;
    }


    public void getDocuments() {

        // With no stored user, no layout manager or adapter is set and the grid stays empty.
        if (User.getUser() == null) {
            return;
        }
        try {


            docs = User.getUser().getCountry().getOther_data();


            // Backslashes are removed so escaped JSON can be parsed. For example, {\"a\":\"b\"}
            // becomes {"a":"b"}.
            String otherData = User.getUser().getOther_data().replace("\\", "");
            JSONObject jsonObject = new JSONObject(otherData);
            for (int i = 0; i < docs.size(); i++) {
                // Each field has its own try, so a missing key leaves only that document without a
                // value; org.json's getString throws when the key is absent.
                try {
                    String val = jsonObject.getString(docs.get(i).getField_reference());
                    if (val != null) {
                        docs.get(i).setFieldValue(val);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two columns per row.
        rv.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        adapter = new DocsAdapter(requireContext(), docs, this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(CountryDocs doc) {
        // Only items whose field type is "image", in any letter case, respond to a tap.
        if (doc.getField_type().equalsIgnoreCase("image")) {
            startActivity(new Intent(getActivity(), ImagePreviewActivity.class).putExtra("doc", doc));
        }
    }
}
