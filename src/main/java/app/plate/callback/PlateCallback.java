/*
 * Callback interface for plate events; three methods share the same number and type-name string
 * pair.
 */
package app.plate.callback;

import com.androidx.plate.user.PlateBean;

public interface PlateCallback {
    void onStep(int code, String msg);

    void onResult(String platNo, String typeName);
    void onNotice(String platNo, String typeName);
    void onUpdate(String platNo, String typeName);
    void onReset();
    /**
     * Only this method passes a PlateBean along with its string fields.
     */
    void onDetail(String order, String picPath, String platNo, String type, String speed, String confidence, PlateBean plateBean);
    void onCode(String order,String picPath,String code);
}
