package com.lorvaria.app.mvp.presenter;

import android.content.Context;
import android.util.Log;

import car.network.NetworkApiImpl;
import car.network.mvp.BaseResponse;
import car.network.mvp.ResponseParser;
import car.network.observer.BaseObserver1;
import com.lorvaria.app.api.ApiService;
import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.bean.UploadTokenBean;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.ui.widget.camera.FileUtils;
import com.lorvaria.app.uinew.car.bean.CarDealer1Bean;
import com.lorvaria.app.uinew.car.bean.CarDealerData;
import com.lorvaria.app.uinew.car.bean.CarDealerPriceBean;
import com.lorvaria.app.uinew.car.bean.CarLowerPriceBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class ApiPresenter extends BasePresenter<ApiConstact.IApiView,ApiConstact.IApiModel>
		implements ApiConstact.IApiPresenter {
	 
	@Override
	public void getDealerDetailList(String carId) {  //经销商列表信息接口
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		// The URL index selects the base address used by getService. It is a shared setting on the
		// singleton, so this call has to come right before getService.
		NetworkApiImpl.getInstance().setUrlIndex(3);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerDetailList(carId),
				new BaseObserver1<BaseResponse<CarDealerData>>() {
			@Override
			protected void onSuccess(BaseResponse<CarDealerData> value) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				if (ResponseParser.isOk(value) ){
					// The first numeric argument of onData tells the view which request produced
					// the data. Each method uses its own code, and the view relies on these codes
					// to route the results.
					iView.onData(63, ResponseParser.getItems(value));
				}else {
					iView.showError(0,ResponseParser.getErrMsg(value));
				}
			}

			@Override
			protected void onFail(String errno, String error) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(0,error);
			}
		});
	}

	@Override
	public void getDealerCode(String dealerId) {  //获取经销商二维码接口
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerCode(dealerId, 1),
				new BaseObserver1<BaseResponse<Object>>() {
					@Override
					protected void onSuccess(BaseResponse<Object> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						if (ResponseParser.isSuccess(value) ){
							// This endpoint is read with isSuccess/getData/getMsg, whereas the
							// dealer list above uses isOk/getItems/getErrMsg.
							iView.onData(19, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getLowerPrice(String dealerId, String carId) {  //获取经销商底价
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getLowerPrice(dealerId, carId),
				new BaseObserver1<BaseResponse<CarLowerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarLowerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						if (ResponseParser.isSuccess(value) ){
							iView.onData(64, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getDealerPriceList(String carId, String cityId) {  //获取经销商补贴信息
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerPriceList(carId, cityId),
				new BaseObserver1<BaseResponse<List<CarDealer1Bean>>>() {
					@Override
					protected void onSuccess(BaseResponse<List<CarDealer1Bean>> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(105, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void getDealerXunParamInfo(String type_id, String selected_dealerid, String selected_colorid, String area_id) {  //选择经销商参数(用于询惊提交)
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).getDealerXunParamInfo(type_id, selected_dealerid, selected_colorid, area_id),
				new BaseObserver1<BaseResponse<CarDealerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarDealerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(66, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	@Override
	public void createXunJia(String dealerid, String carseriesid, String cartype, String colorid, String areaid, String city, String
			rec_username, String rec_mobile, String provinceid, String cityid, String countyid, String dormant) {  //发送询惊价接口
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("加载中...");
		NetworkApiImpl.getInstance().setUrlIndex(7);
		addSubscriptor(NetworkApiImpl.getService(ApiService.class).createXunJia(dealerid, carseriesid, cartype, colorid, areaid, city, rec_username,
				rec_mobile, provinceid, cityid, countyid, dormant, 1, "Android"),
				new BaseObserver1<BaseResponse<CarLowerPriceBean>>() {
					@Override
					protected void onSuccess(BaseResponse<CarLowerPriceBean> value) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						if (ResponseParser.isSuccess(value) ){
							iView.onData(65, ResponseParser.getData(value));
						}else {
							iView.showError(0,ResponseParser.getMsg(value));
						}
					}

					@Override
					protected void onFail(String errno, String error) {
						checkAttachView();
						if (!isAttachedView()) return;
						iView.hideLoading();
						iView.showError(0,error);
					}
				});
	}

	/**
	 * <------------------------------上传文件到QiNiuYun->重命名文件以防止出现重复的文件-------------------->
	 *  1.需要使用同步的方式--onNext(qiNiuYunFileList)--将数据存储到集合中，然后统一回调(重要！)
	 * @param context
	 * @param paths
	 */
	public void getFile2QiNiuYun(Context context, List<String> paths, String file_type) {
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		// Each path is classified on its own; fileDir, bucket and temp_type are overwritten on
		// each loop pass, and anything that is not a listed image suffix goes to the video bucket.
		// An empty paths list gives an empty array, and concatArray then completes at once, which
		// leads to the "upload failed" error in onComplete.
		ObservableSource[] observables = new ObservableSource[paths.size()];
		String fileDir = ""; String bucket = ""; int temp_type = 0;  //文件类型 --> 文件上传到的仓库
		for (int i = 0; i < paths.size(); i++) {
			// The last three suffixes are matched without a leading dot, so a name ending in
			// "gif", "webp" or "bmp" counts as an image even without the dot.
			String fileFix = FileUtils.getFileFix(new File(paths.get(i)));
			//-->设置存储的文件类型  0-图片  1-视频
			if (fileFix.toLowerCase().endsWith(".png") || fileFix.toLowerCase().endsWith(".jpg") || fileFix.toLowerCase().endsWith(".jpeg") ||
					fileFix.toLowerCase().endsWith("gif") ||  fileFix.toLowerCase().endsWith("webp") || fileFix.toLowerCase().endsWith("bmp")) {
				fileDir = "image"; bucket = "xcw-img"; temp_type = 0;
			}
			else {
				fileDir = "video"; bucket = "xcw-storage"; temp_type = 1;
			}
			observables[i] = renameFileDuplicate(context, paths.get(i), bucket, fileDir, temp_type);
		}
		final List<QiNiuYunFile> qiNiuYunFileList = new LinkedList<>();
		//多个接口合并请求返回，同时进行回调
	  /*
		concatArray-->多个接口联合回调(串行)
		subscribeOn-->线程切换 **他限制的是上面observables（被观察者）的线程,并非下游任务线程
		observeOn-->这个是指定接下来（即下游）的Map之类的操作符运行的线程
		subscribeWith 观察者注册
		 */
		final DisposableObserver<QiNiuYunFile> disposableObserver = new DisposableObserver<QiNiuYunFile>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull QiNiuYunFile qiNiuYunFile) {
				qiNiuYunFileList.add(qiNiuYunFile);
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				checkAttachModel();
				checkAttachView();
				if (!isAttachedModel() || !isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachModel();
				checkAttachView();
				if (!isAttachedModel() || !isAttachedView()) return;
				// Reaching this branch means every rename source completed without emitting, which
				// only happens when the list was empty, because a failed copy raises onError
				// instead.
				if (qiNiuYunFileList.size() == 0) {
					iView.hideLoading();
					iView.showError(1, "文件上传失败");
					return;
				}
				getQiNiuYunToken(qiNiuYunFileList, file_type);
			}
		};
		// concatArray subscribes to the sources one after another, so results arrive in path order
		// and onComplete fires once after the last one. Results are collected in onNext and
		// handled together in onComplete, so the next step runs once for the whole batch.
		Observable.concatArray(observables)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 *  <---------------------------获取七牛云的token---------------------------->
	 * @param qiNiuYunFileList
	 */
	private void getQiNiuYunToken(List<QiNiuYunFile> qiNiuYunFileList, String file_type) {
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		NetworkApiImpl.getInstance().setUrlIndex(7);
		// The token request for each file is keyed by the name of its renamed copy, not the user's
		// original file name.
		ObservableSource[] observables = new ObservableSource[qiNiuYunFileList.size()];
		for (int i = 0; i < qiNiuYunFileList.size(); i++) {
			Log.e("------->", "文件名称 = " + new File(qiNiuYunFileList.get(i).getFilePath()).getName());
			observables[i] = NetworkApiImpl.getService(IPublishArticleApi.class).getQiNiuYunToken(new File(qiNiuYunFileList.get(i).getFilePath()).getName(), qiNiuYunFileList.get(i).getFileType(), file_type);
		}

		final List<UploadTokenBean> uploadTokenBeans = new LinkedList<>();
		//多个接口合并请求返回，同时进行回调
	  /*
		concatArray-->多个接口联合回调(串行)
		subscribeOn-->线程切换 **他限制的是上面observables（被观察者）的线程,并非下游任务线程
		observeOn-->这个是指定接下来（即下游）的Map之类的操作符运行的线程
		subscribeWith 观察者注册
		 */
		final DisposableObserver<BaseResponse<UploadTokenBean>> disposableObserver = new DisposableObserver<BaseResponse<UploadTokenBean>>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull BaseResponse<UploadTokenBean> uploadTokenBeanBaseResponse) {
				// Responses that are not successful, or that carry null data, are dropped without
				// error, so the token list can end up shorter than the file list and out of
				// position with it.
				if (ResponseParser.isSuccess(uploadTokenBeanBaseResponse)) {
					UploadTokenBean uploadTokenBean = uploadTokenBeanBaseResponse.getData();
					if (uploadTokenBean != null) {
						uploadTokenBeans.add(uploadTokenBean);
					}
				}
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachView();
				if (!isAttachedView()) return;
				if (uploadTokenBeans.size() == 0) {
					iView.hideLoading();
					iView.showError(1, "文件上传失败");
					return;
				}
				uploadFile2QiNiuYun(qiNiuYunFileList, uploadTokenBeans);
			}
		};
		Observable.concatArray(observables)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 *  <---------------------------七牛云上传文件---------------------------->
	 * @param qiNiuYunFileList
	 * @param uploadTokenBeans
	 */
	private void uploadFile2QiNiuYun(List<QiNiuYunFile> qiNiuYunFileList, List<UploadTokenBean> uploadTokenBeans) {
		checkAttachModel();
		checkAttachView();
		if (!isAttachedModel() || !isAttachedView()) return;
		iView.showLoading("正在上传:0.0%");
		ObservableSource[] observableList = new ObservableSource[qiNiuYunFileList.size()];
		for (int i = 0; i < qiNiuYunFileList.size(); i++) {
			QiNiuYunFile qiNiuYunFile = qiNiuYunFileList.get(i);
			// When the token list is shorter than the file list, every extra file reuses the last
			// token and its filename as the key. With 3 files and 2 tokens, file index 2 uploads
			// with token 1, so it uses the same key as file 1. The caller only gets here when
			// uploadTokenBeans is non-empty, so size() - 1 is never negative.
			if (i > uploadTokenBeans.size() - 1) {
				qiNiuYunFile.setToken(uploadTokenBeans.get(uploadTokenBeans.size() - 1).getToken());  //如果上传的文件个数多于token数，那么就用最后一个token去上传
				qiNiuYunFile.setFileName(uploadTokenBeans.get(uploadTokenBeans.size() - 1).getFilename());
			}
			else {
				qiNiuYunFile.setToken(uploadTokenBeans.get(i).getToken());
				//设置返回的七牛云token中的fileName --> key值
				qiNiuYunFile.setFileName(uploadTokenBeans.get(i).getFilename());
			}
			//观察者模式返回
			observableList[i] = createQiNiuYunRequestObservable(qiNiuYunFileList.get(i), "", i, qiNiuYunFileList.size());
		}
		final List<String> targetFileList = new LinkedList<>();
		final DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
			@Override
			public void onNext(@io.reactivex.annotations.NonNull String s) {
				targetFileList.add(s);
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				iView.showError(1, "文件上传失败");
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
				checkAttachView();
				if (!isAttachedView()) return;
				iView.hideLoading();
				if (targetFileList.size() == 0) {
					iView.showError(1, "文件上传失败");
					return;
				}
				//一次性删除所有文件
				for (int i = 0; i < qiNiuYunFileList.size(); i++) {
					File file = new File(qiNiuYunFileList.get(i).getFilePath());
					if (file.exists()) {
						file.delete();
					}
				}
				//返回URL(回调)
				iView.onData(167, targetFileList);
			}
		};
		Observable.concatArray(observableList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(disposableObserver);
	}

	/**
	 * /上传文件到七牛云-->并且同步已上传百分比--> **线程切换
	 * @param qiNiuYunFile
	 * @param i
	 * @return
	 */
	private ObservableSource createQiNiuYunRequestObservable(QiNiuYunFile qiNiuYunFile, String key, int i, int position) {
		// Each upload is one Observable that emits the public URL (prefix chosen by bucket plus
		// the key the completion handler returns), or an error, and then completes. The upload
		// progress callback rewrites the loading text with the percent as a whole number, e.g.
		// 0.456 gives "正在上传:45%". Parameters key, i and position are not used in the body.
		return Observable.create((ObservableOnSubscribe<String>) emitter -> {
			UpCompletionHandler upCompletionHandler = (key1, info, response) -> {
				if (info.isOK()) {
					String u = qiNiuYunFile.getBucket().contains("xcw-img") ? "https://img.lorvaria.com.cn/" : "https://storage.lorvaria.com.cn/";
					emitter.onNext(u+key1);
				} else {
					emitter.onError(new IllegalArgumentException("文件上传七牛云失败"));
					Log.e("error", "error: " + info.toString());
				}
				// Here too onComplete follows onError; the emitter ignores it once terminated.
				// Every file emits at most one URL.
				emitter.onComplete();
			};
			//上传文件到七牛云
			UploadOptions uploadOptions = new UploadOptions(null, null, false,
					(key12, percent) -> {
						((ApiConstact.IApiView)iView).showLoading("正在上传:" + (int)(percent * 100) + "%");
					}, null);
			// UploadManager is asynchronous; the emitter stays open until upCompletionHandler
			// runs.
			new UploadManager().put(qiNiuYunFile.getFilePath(), qiNiuYunFile.getFileName(), qiNiuYunFile.getToken(), upCompletionHandler, uploadOptions);
		}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 *  <-------------------------->重命名文件的名称，以防止文件重复的问题<------------------------->
	 * @param context
	 * @param path
	 */
	private synchronized ObservableSource renameFileDuplicate(Context context, String path, String bucket, String file_dir, int temp_type) {
		// The copy is given a random UUID name under the app's external files dir, so the same
		// file picked twice still gets two distinct keys. When copyNio fails it returns "", and a
		// QiNiuYunFile with an empty path is still emitted; it is not treated as an error.
		return Observable.create(emitter -> {
			try {
				String filepath = context.getExternalFilesDir(null) + "/" + file_dir;
				File dir = new File(filepath);
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdirs();
				}
				UUID uuid = UUID.randomUUID();
				final String fileName = "xcw_" + uuid + FileUtils.getFileFix(new File(path));
				String targetPath2 = filepath + "/" + fileName;
				File fileTar = new File(targetPath2);
				if (!fileTar.exists()) {
					fileTar.createNewFile();
				}
				emitter.onNext(new QiNiuYunFile(copyNio(path, targetPath2), fileName, bucket, "", temp_type));  //返回新文件
			} catch (Exception e) {
				e.printStackTrace();
				emitter.onError(e);
			}
			// onComplete is called after onError as well. RxJava ignores the later onComplete once
			// the emitter has been terminated by the error.
			emitter.onComplete();
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * <-----------------------------------通过channel实现文件流拷贝----------------------------->
	 * @param originPath
	 * @param targetPath
	 * @return
	 */
	private String copyNio(String originPath, String targetPath){
		// Both channels are closed in finally whether or not the copy succeeded. Either a failed
		// transfer or a failed close returns "" instead of the target path.
		FileChannel in = null;
		FileChannel out = null;
		try {
			in = new FileInputStream(new File(originPath)).getChannel();
			out = new FileOutputStream(new File(targetPath)).getChannel();
			out.transferFrom(in,0,in.size());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return targetPath;
	}

}
