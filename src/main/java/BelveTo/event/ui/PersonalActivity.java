/*
 * Personal centre screen: on every resume it shows either the logged-in user's nickname and avatar
 * or a login prompt, and it sends taps to the sub-screens. A tap on the avatar opens
 * SelectPicWithCropActivity. Its result, or the system crop screen reached from gallery or camera,
 * returns under CODE_RESULT_REQUEST. setImageToHeadView then makes a thumbnail file and
 * setUserPicFromServer uploads the original and the thumbnail as Base64. A successful upload
 * stores the new avatar address in LoginUser, so later resumes load it from there.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.CodecKit;
import com.syrarel.acommon.core.kits.ImageKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.network.NetworkKit;

import java.io.File;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.SetUserPicRequestDto;
import belveto.event.api.responsedto.SetUserPicResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.activity.SelectPicWithCropActivity;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.view.CircleImageView;
import belveto.event.sharedpref.LoginUser;

/**
 * 个人中心入口
 */
public class PersonalActivity extends BaseLayoutActivity {
	/* 请求识别码 */
	private static final int CODE_CAMERA_REQUEST = 0xa1;// 拍照，即明示调用相机应用拍照即可
	/**
	 * The three request codes must stay distinct, because doActivityResultEvent tells the gallery,
	 * camera and crop results apart only by these values.
	 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;// 从相册中选取图片
	private static final int CODE_RESULT_REQUEST = 0xa2;

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	// 裁剪后图片的宽(X)和高(Y)
	private int output_X;
	private int output_Y;
	
	/**
     * 旧头像
     */
    private Bitmap oldAvatarImage = null;

	// 头像
	private CircleImageView imgAvatar;

	// 未登陆时显示的Text
	private TextView txtLogin;
	// 用户名
	private TextView txtNickname;

	// 我的留言Icon
	private ImageView imgMyMessageIcon;

	// 我的留言View
	private RelativeLayout vMyMessage;
	// 我的留言文字
	private TextView txtMyMessage;
	// 我的留言箭头
	private ImageView imgMyMessageArrow;

	// 我的关注 图标
	private ImageView imgMyInterestIcon;

	// 我的关注View
	private RelativeLayout vMyInterest;

	// 我的关注文字
	private TextView txtMyInterest;

	// 我的提醒图标
	private ImageView imgMyAlarmIcon;

	// 我的提醒View
	private RelativeLayout vMyAlarm;

	// 我的提醒文字
	private TextView txtMyAlarm;

	// 我的点评图标
	private ImageView imgMyCommentIcon;

	// 我的点评View
	private RelativeLayout vMyComment;

	// 我的点评文字
	private TextView txtMyComment;

	// 我的留言信息小黄条（未读信息条数）
	private TextView txtMyMessageCount;

	/**
	 * 跳转到PersonalActivity
	 */
	public static void openActivity(Activity activity) {
		// Logged-out users are sent to the login screen instead of opening this one.
		if (EventApplication.i().IsLogined()) {
			Intent intent = new Intent(activity, PersonalActivity.class);
			activity.startActivity(intent);
		} else {
			 LoginActivity.openActivity(activity);
		}
		
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.personal_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		setTitle("个人中心");

		initView();
	}

	protected void initView() {
		imgAvatar = (CircleImageView) findViewById(R.id.imgAvatar);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtNickname.setOnClickListener(this);

		txtLogin = (TextView) findViewById(R.id.txtLogin);

		// 我的关注
		vMyInterest = (RelativeLayout) findViewById(R.id.vMyInterest);
		imgMyInterestIcon = (ImageView) findViewById(R.id.imgMyInterestIcon);
		txtMyInterest = (TextView) findViewById(R.id.txtMyInterest);

		// 我的提醒
		vMyAlarm = (RelativeLayout) findViewById(R.id.vMyAlarm);
		imgMyAlarmIcon = (ImageView) findViewById(R.id.imgMyAlarmIcon);
		txtMyAlarm = (TextView) findViewById(R.id.txtMyAlarm);

		// 我的留言
		vMyMessage = (RelativeLayout) findViewById(R.id.vMyMessage);
		imgMyMessageIcon = (ImageView) findViewById(R.id.imgMyMessageIcon);
		txtMyMessage = (TextView) findViewById(R.id.txtMyMessage);
		imgMyMessageArrow = (ImageView) findViewById(R.id.imgMyMessageArrow);
		txtMyMessageCount = (TextView) findViewById(R.id.txtMyMessageCount);

		// 我的点评
		vMyComment = (RelativeLayout) findViewById(R.id.vMyComment);
		// The crop and setting targets are wired here; every other id in doClickEvent needs a
		// listener set on that view for its branch to run.
		setOnClickListener(R.id.vMyComment);
		imgMyCommentIcon = (ImageView) findViewById(R.id.imgMyCommentIcon);
		txtMyComment = (TextView) findViewById(R.id.txtMyComment);
		
		//设置按钮
        titleBar.setButtonVisibility(R.id.imgSetting);
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		// Runs on every resume, so a nickname or avatar changed on another screen, or a login or
		// logout, shows up on return.
		if (EventApplication.i().IsLogined()) {
			txtNickname.setVisibility(View.VISIBLE);
			//用户名为空时，用部分遮盖的用户ID作为显示名
			if(StringKit.isEmpty(LoginUser.i().getUsername())){
				// Masks the user id when there is no username. Examples: "12345678901" (longer
				// than 7) becomes "123XXXX8901"; "12345" is cut to 3 and becomes "123XXXX0000";
				// "123" and shorter just get "XXXX0000" appended, e.g. "12" becomes "12XXXX0000".
				StringBuilder sb=new StringBuilder(LoginUser.i().getUserId());
				if(sb.length()>3){
					//如果长度超过3位，同时长度大于7，就替换从第4到第七位的内容
					if(sb.length()>7){
						sb.replace(3, 7, "XXXX");	
					}else{//如果只是比最低要求3位多一些，就切割并且替换后面的
						sb.setLength(3);
						sb.append("XXXX0000");
					}
				}else{//如果连最低要求3位也不足的，就在后面追加一个默认字符串
					sb.append("XXXX0000");
				}
				txtNickname.setText(sb.toString());
			}else{
				//如果有正常用户名的，就直接写入
				txtNickname.setText(LoginUser.i().getUsername());
			}
			
			//隐藏立即登入字段
			txtLogin.setVisibility(View.GONE);
			
			//头像请求
            if (NetworkKit.isGPRSOrWIFIConnected(this)) {
                // Online, the avatar is loaded from the address stored in LoginUser; offline, the
                // kept bitmap is used if there is one, otherwise the current image stays.
                ApiKit.showAvatar(imgAvatar, LoginUser.i().getAvatar());
            } else {
                if (oldAvatarImage != null) {
                    imgAvatar.setImageBitmap(oldAvatarImage);
                }
            }
		} else {
			// On logout the kept bitmap is recycled and dropped so a later user never sees it, and
			// the grey placeholder and clickable login text are shown.
			if (oldAvatarImage != null) {
	            oldAvatarImage.recycle();
	            oldAvatarImage = null;
	        }
			txtNickname.setVisibility(View.GONE);

			txtLogin.setVisibility(View.VISIBLE);
			txtLogin.setOnClickListener(this);
			
			imgAvatar.setImageResource(R.drawable.header_hui);
		}
	}

	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		// Avatar changes are only started for a logged-in user, because the upload needs
		// LoginUser's user id.
		if (id==R.id.imgAvatar){
			
			// 需要判断是否登陆了，没登陆的化，就没有捕捉响应
			if (EventApplication.i().IsLogined()){
				
				//启动选取头像的尺寸确定和照片来源选择
				Intent intent=new Intent(this,SelectPicWithCropActivity.class);
		        // The picker's answer returns under CODE_RESULT_REQUEST, the same code as the
		        // system crop, so both routes end in setImageToHeadView.
		        startActivityForResult(intent, CODE_RESULT_REQUEST);
			}
		} else if (id == R.id.txtNickname) {// 昵称点击了
			PersonalSetNicknameActivity.openActivity(this);
		} else if (id == R.id.vMyInterest) {// 我的关注点击了
			MyInterestEventActivity.openActivity(this);
		} else if (id == R.id.vMyAlarm) {// 我的提醒点击了
			MyAlarmActivity.openActivity(this);
		} else if (id == R.id.vMyMessage) {// 我的留言点击了
			MyMessageActivity.openActivity(this);
		} else if (id == R.id.txtLogin) {// 请登录点击了
			LoginActivity.openActivity(this);
		} else if (id == R.id.vMyPublish) {// 我的发布点击了
			MyPublishActivity.openActivity(this);
		} else if (id == R.id.vMyComment) {
			MyCommentActivity.openActivity(this);
		} else if (id == R.id.imgSetting) {
			SettingActivity.openActivity(this);
		}

	}

	@Override
    public void updateNewMessageCircle() {
        // 显示未读消息数

        if (EventApplication.i().IsLogined()) {
            // The badge shows the unread system-message count for the current user, and 0 when
            // logged out so no stale count remains.
            CommonKit.showMessageCount(txtMyMessageCount,
                    SystemMessageDao.i().getUnreadCount(LoginUser.i().getUserId()));
        } else {
            CommonKit.showMessageCount(txtMyMessageCount, 0);
        }

    }
	
	/**
	 * 头像的Window关联变量
	 */
	private PopupWindow pictureCaptureWindow = null;
	private Button Camera = null;
	private Button Album = null;
	private Button Cancle = null;

	private void showPopupWindow(View view) {
		// 获取window管理器
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// 利用layoutInflater得到View
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.menu_camera, null);
		// The popup fills the whole display and takes focus, so taps and the back key reach
		// contentView's listeners below.
		pictureCaptureWindow = new PopupWindow(contentView,
				display.getWidth(), display.getHeight(), true);
		pictureCaptureWindow.setAnimationStyle(R.style.popupanimation);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 70% while the popup is open; closePopupWindow sets it back to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		contentView.setFocusableInTouchMode(true);

		Camera = (Button) contentView.findViewById(R.id.Camera);
		Album = (Button) contentView.findViewById(R.id.Album);
		Cancle = (Button) contentView.findViewById(R.id.Cancle);
		

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				// Returns false so the touch is not consumed after the popup closes.
				return false;
			}
		});

		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						closePopupWindow();
					}
				}
				return false;
			}
		});

		Camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseHeadImageFromCameraCapture();
				closePopupWindow();
			}
		});

		Album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseHeadImageFromGallery();
				closePopupWindow();
			}
		});

		Cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
	}

	/**
	 * 关闭窗口
	 */
	private void closePopupWindow() {
		// Setting the window to null after dismissing makes a second call do nothing, so the
		// buttons and the touch listener can all call it.
		if (pictureCaptureWindow != null && pictureCaptureWindow.isShowing()) {
			pictureCaptureWindow.dismiss();
			pictureCaptureWindow = null;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * 从相册选取图片
	 */
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}
	
	/**
	 * 从相机获取图片
	 */
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// With storage mounted the camera writes the full photo to a fixed file; the camera
			// result branch reads that same path back to crop it.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	/**
	 * 结果
	 */
	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		super.doActivityResultEvent(requestCode, resultCode, data);

		// 只处理RESULT_OK的情况
		if (resultCode == Activity.RESULT_OK) {
			// 根据不同请求的情况
			switch (requestCode) {
			// 如果是直接从相册获取
			case CODE_GALLERY_REQUEST:
				// The gallery's content Uri goes straight to the crop step.
				cropRawPhoto(data.getData());
				break;
			// 如果是调用相机拍照时
			case CODE_CAMERA_REQUEST:
				// Storage is checked again because without it no output file was given to the
				// camera, so nothing can be cropped.
				if (hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplication(), "没有SDCard!",
							Toast.LENGTH_LONG).show();
				}
				break;
			
			// 取得裁剪后的图片
			case CODE_RESULT_REQUEST:
				// 返回的data可能为空
				if (data != null) {
					setImageToHeadView(data);
				}
				break;
			default:
				// Any other request code that comes back with RESULT_OK ends here and shows the
				// failure toast.
				Toast.makeText(this, "没能正确取得图片", Toast.LENGTH_SHORT).show();
				break;
	
			}

		}
	}

	/**
	 * 裁剪原始的图片
	 */
	public void cropRawPhoto(Uri uri) {
		// Asks the system crop screen for a square (1:1) cut of the chosen image; its result comes
		// back under CODE_RESULT_REQUEST.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CODE_RESULT_REQUEST);

	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The picker puts the path of the full-size image under "photo_path"; if the result
            // has no extras the avatar is left unchanged.
            final String photoPath = extras.getString("photo_path");
            // 吐出大文件路径
            Log.d(TAG, photoPath);
            // The thumbnail work runs 200 ms later on mHandler instead of straight away inside the
            // result callback.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    String temp = ApplicationKit.makeTempPath("personal_thumbnail.jpg");
                    // The thumbnail is written as JPEG at quality 90 to a temp file and then
                    // recycled at once, as only the two files are uploaded.
                    Bitmap bitmap = ImageKit.getThumbnail(photoPath);
                    ImageKit.writeBitmap(temp, bitmap, 90);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    // 开始提交数据
                    setUserPicFromServer(photoPath, temp);

                }
            }, 200);
        }

    }
	
	/**
     * 设置用户头像，srcValue为原图路径，destValue为缩略图路径
     */
    private void setUserPicFromServer(String srcValue, String destValue) {

        SetUserPicRequestDto requestDto = new SetUserPicRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());
        // Both images go up as Base64 of their files: the original as the big head image and the
        // thumbnail as the small one.
        requestDto.setUserheadbig(CodecKit.toBase64FromFile(srcValue));
        requestDto.setUserheadsmall(CodecKit.toBase64FromFile(destValue));

        sendRequest(ActionCode.SetUserPic, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                SetUserPicResponseDto responseDto = GsonKit.fromJson(data, SetUserPicResponseDto.class);
                // A result of 0 means success; any other result shows the server's message in an
                // alert and leaves the avatar unchanged.
                if (responseDto.getResult() == 0) {
                    String avatar = responseDto.getThumbnail();

                    // When the server returns no address, the local thumbnail is shown but
                    // LoginUser keeps the old avatar, so the next resume goes back to that.
                    if (StringKit.isEmpty(avatar)) {
                        // 服务端没有返回图片地址的时候直接取本地拷贝好的图片显示
                        imgAvatar.setImageBitmap(ImageKit.readBitmap(destValue));
                    } else {
                        // 更新登录用户的头像
                        LoginUser.i().setAvatar(avatar);
                        // 更新头像显示
                        ApiKit.showAvatar(imgAvatar, avatar);
                    }
                } else {
                    ConfirmDialog.showAlert(PersonalActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }
	
	/**
	 * 判断是否有SD卡
	 */
	public static boolean hasSdcard() {
		// True only when external storage is mounted; both camera steps depend on it to write and
		// read the temp photo.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

     @Override
    protected String getScreenId() {
        return "person";
    }
     
     /**
      * 保存旧头像image
      */
     @Override
     protected void doStopEvent() {
         super.doStopEvent();
         if (oldAvatarImage != null) {
             oldAvatarImage.recycle();
             oldAvatarImage = ((BitmapDrawable) imgAvatar.getDrawable()).getBitmap();
         }
     }
}
