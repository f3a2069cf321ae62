/*
 * Singleton that turns every stored SecretInfo into an ImageInfo for display. path is the
 * encrypted file, label is the original path, and the remote key is the secret id. Each
 * getInstance call replaces the shared context that loadSecretImages uses, so getInstance must be
 * called before the static loader.
 */
package com.fentarex.privacysecurity.gallery;

import android.content.Context;

import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SecretImageRepository {

    private static SecretImageRepository instance;

    private static Context appContext;


    private HashMap<String, List<ImageInfo>> cache = null;

    private SecretImageRepository(){

    }

    public final static SecretImageRepository getInstance(Context context) {
        // Overwritten on every call, even when the instance already exists.
        appContext =context;

        if (instance == null) {
            instance = new SecretImageRepository();
        }
        return instance;
    }

     /**
      * Static, yet it depends on appContext from getInstance. Each call reads every record afresh
      * and builds one item per record.
      */
     public  static List<ImageInfo> loadSecretImages(){
         List<ImageInfo> images = new ArrayList<>();
         SecretInfoStore secretInfoStore =new SecretInfoStore(appContext);

         for(SecretInfo secretInfo:secretInfoStore.queryAll()){
             ImageInfo item = new ImageInfo();

             item.setPath(secretInfo.encryptPath);

             item.setLabel(secretInfo.originPath);

             // The secret id becomes the key that uploadAndDelete later removes from the store.
             item.setRemoteKey(secretInfo.secretId);

             images.add(item);
         }

         return images;
     }





}
