// Stand-in for the app's download callback that the original build kept in the com.android.volley
// package (not a Volley class: its onError takes com.alsavo.http.NetCode); DDHttp.download calls it.
package com.android.volley;

import com.alsavo.http.NetCode;

public interface DownloadCallBack<T> {

    void progress(int progress);

    void getData(T data);

    void onError(NetCode netCode);

    void onCancel();
}
