/*
 * Shows the ".mp4" files from the app's video folder in a three-column grid. onCreate first builds
 * the list of absolute paths, reverses it, sets up the toolbar and then hands the list to
 * ChannelsAdapter. The toolbar's up arrow starts CameraActivity, and onResume asks the adapter to
 * redraw from the list it already holds.
 */
package com.velbelor.cesar.easytimelapse.Activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Adapters.ChannelsAdapter;
import com.velbelor.cesar.easytimelapse.Consts;
import com.velbelor.cesar.easytimelapse.Managers.PermissionManager;
import com.velbelor.cesar.easytimelapse.MyApplication;
import com.velbelor.cesar.easytimelapse.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    private static final String TAG="GalleryActivity";


    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private GridLayoutManager mLayoutManager;

    private List<String> ListofPath;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);


        // The list must be filled before initRecyclerView, because the adapter is built from this
        // same reference.
        ListofPath = getPathListOfvideo();

        // Reverses the order that listFiles returned; the code applies no sort of its own.
        if(ListofPath.size()>0)
            Collections.reverse(ListofPath);

        // The toolbar is set up before the RecyclerView, and getSupportActionBar is only non-null
        // after setSupportActionBar.
        initConfigureToolbar();
        initRecyclerView();
    }

    private void initRecyclerView(){
        //Lines configure of RecyclerView
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_gallery);
        // The 3 is the number of grid columns.
        mLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list object that onCreate reversed.
        mAdapter = new ChannelsAdapter(this,R.layout.item_vies_images,ListofPath);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initConfigureToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Easytimelapse Gallery");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(GalleryActivity.this, CameraActivity.class);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public List<String> getPathListOfvideo(){
        List<String> ListofPath = new ArrayList<>();
        PermissionManager.getInstance().checkPermission(this,Manifest.permission.CAMERA);
        File path = new File(Consts.rutaCarpetaTemporal);
        // mkdirs also returns false when the folder already exists, so its result is ignored and
        // exists() decides below.
        path.mkdirs();
        File[] listFile;
        if(path.exists()){
            listFile = path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The match is case-sensitive, so a name ending in ".MP4" is left out.
                    return name.endsWith(".mp4");
                }
            });
            // A folder that cannot be listed gives null, shown like an empty one.
            if(listFile==null) listFile=new File[0];
            Crashlytics.log(Log.DEBUG,TAG,"----->"+listFile.length);
            // When no videos are found, the toast uses the application instance rather than this
            // activity.
            if(listFile.length>0){
                for(int i=0;i<listFile.length;i++){
                    ListofPath.add(listFile[i].getAbsolutePath());
                    Crashlytics.log(Log.DEBUG,TAG,"--->"+listFile[i].getAbsolutePath());
                }
            }
            else{
                //No existen archivos en la carpeta
                Toast.makeText(MyApplication.getInstance(),"No existen videos",Toast.LENGTH_LONG).show();
            }
        }
        // If the folder is missing or cannot be listed, this returns an empty list, never null, so
        // the size check in onCreate is safe.
        return ListofPath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder is not scanned again here; only the items already in the adapter are redrawn.
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
        Crashlytics.log(Log.DEBUG,TAG,"--->Onresume");
    }
}
