/*
 * Final sign-up step: collects five document images, uploads each one, and submits the whole
 * registration. onCreate labels each image row from imageTypes, tags its camera area with a type
 * code, and then asks the server for default images. A picked or captured photo comes back through
 * onActivityResult, is kept in photo and is handed to UploadImageTask, while doCamrea only sends
 * messages to the AvatarHandler. doSubmit refuses to send until all five image values in enterInfo
 * are non-blank, then posts the company, legal-person, image and account fields in one request.
 */
package com.elsavia.service.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.Base64Coder;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.EnterInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

import lib.image.loader.core.ImageLoader;

public class EnterStoreActivity extends BaseActivity {
    EnterInfo enterInfo;
    Bitmap photo;
    ImageLoader imageLoader;
    View cameraView;

    /**
     * Pairs of row label and type code, looked up by row position in onCreate. The layout must not
     * have more rows than these five entries, or the lookup goes out of bounds.
     */
    private String[][] imageTypes = {
            {"营业执照", "1"}, {"卫生许可证", "2"}, {"授权文件", "3"}, {"身份证\n正面", "4"}, {"身份证\n背面", "5"}
    };

    String[] photoSources = {"选择本地图片", "拍照"};

    /**
     * A null bitmap, for example from a failed decode, is ignored; otherwise it is kept in photo
     * before the upload task starts with it.
     */
    private void uploadPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        photo = bitmap;
        UploadImageTask task = new UploadImageTask(this);
        task.execute(photo);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until the result is at most 240 KB or
     * the step limit is reached, then Base64-encodes the bytes.
     */
    final String compressBitmap(Bitmap bitmap) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            // Trace for a large image: the first compress and the first loop pass both use quality
            // 100, then passes at 70 and 40 follow. After the 40 pass, options becomes 10 and the
            // loop stops, so 40 is the lowest quality tried.
            while (out.toByteArray().length / 1024 > 240 && options != 10) {
                // 清空out
                out.reset();
                // 按options%的质量重新压缩到out中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
                options -= 30;
            }
            bytes = out.toByteArray();
            out.close();
        } catch (Exception ex) {

        }
        return Base64Coder.encode(bytes);
    }

    private void loadDefaultImages() {
        RequestParams params = new RequestParams();
        HttpUtils.post(this, "/API/Store/NewSellerDeafultImg", null, params,
                new EnterStoreDefaultImageCallback(this));
    }

    /**
     * The tapped view stays disabled from here on; message 2 goes to the handler at once and
     * message 1 one second later.
     */
    public void doCamrea(View v) {
        cameraView = v;
        cameraView.setEnabled(false);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void doSubmit(View view) {
        // All five image values must be present; any blank one stops the submit with a toast, and
        // no request is sent.
        if (ValidateUtils.isBlank(enterInfo.getAuthorize()) ||
                ValidateUtils.isBlank(enterInfo.getHealthLicence()) ||
                ValidateUtils.isBlank(enterInfo.getID()) ||
                ValidateUtils.isBlank(enterInfo.getIDOther()) ||
                ValidateUtils.isBlank(enterInfo.getLicences())) {
            AppUtils.showToast(this, "资料请上传完整");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("sellerType", "3");
        params.put("dianName", enterInfo.getEntName());
        params.put("zhiZhaoHao", enterInfo.getEntNumber());
        params.put("faRenName", enterInfo.getLegalPerson());
        params.put("faRenshouJiHao", enterInfo.getLegalPersonTel());
        params.put("faRenShengFenZhengHao", enterInfo.getLegalPersonNo());
        params.put("zhiZhaoJpg", enterInfo.getLicences());// 营业执照
        params.put("weiShengJpg", enterInfo.getHealthLicence());//卫生许可证
        params.put("shouQuanJpg", enterInfo.getAuthorize());//授权文件
        params.put("shengZhengMianJpg", enterInfo.getID());//身份证 正面
        params.put("shengFanMianJpg", enterInfo.getIDOther());//身份证 背面
        params.put("sellerShoujiHao", enterInfo.getUsername());
        params.put("sellerPass", enterInfo.getPassword());

        HttpUtils.post(this, "/api/store/NewZhuCeShangJia", "商家注册中，请稍等......", params,
                new RegisterCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request code 0 decodes the picked image from its
        // content URI, and code 1 decodes image.jpg from the app cache folder; both go through
        // uploadPhoto.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 0:
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        uploadPhoto(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    bitmap = BitmapFactory.decodeFile(new File(AppUtils.getCacheFolder(getApplicationContext()), "image.jpg").getPath());
                    uploadPhoto(bitmap);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Handler handler = new AvatarHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_store);
        setHeadTitle("店铺资料");
        showBackButton();
        imageLoader = ImageLoader.getInstance(this);
        enterInfo = (EnterInfo) getIntent().getSerializableExtra("data");
        LinearLayout rowsLayout = (LinearLayout) findViewById(R.id.content_ll);
        // Row i gets the label imageTypes[i][0], and its camera area gets the tag
        // imageTypes[i][1], so the first row is tagged "1".
        for (int i = 0; i < rowsLayout.getChildCount(); i++) {
            ImageView defaultImageView = (ImageView) rowsLayout.getChildAt(i).findViewById(R.id.default_img);
            FrameLayout cameraLayout = (FrameLayout) rowsLayout.getChildAt(i).findViewById(R.id.camera_fl);
            ((TextView) cameraLayout.findViewById(R.id.lv_name)).setText(imageTypes[i][0]);
            cameraLayout.setTag(imageTypes[i][1]);
        }
        loadDefaultImages();
    }

}
