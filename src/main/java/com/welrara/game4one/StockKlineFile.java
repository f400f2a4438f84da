/*
 * Loads daily candle records for one stock from a binary file, read either from external storage
 * or from app assets. getFileKlineData picks the source and sets the static
 * HisStatus.curShowStockCode from the file name. It then calls readFile, which sets
 * curShowStockName from the file header and parses a window of fixed-size records taken back from
 * the end of the file. Read failures are printed, not thrown. A failed open yields null, while a
 * failure part-way through parsing returns the records read so far.
 */
package com.welrara.game4one;

import android.content.Context;
import android.os.Environment;

import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.util.IOUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StockKlineFile {
	/**
	 * Parses each record's int date, written as eight digits in yyyyMMdd order.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

	private final String TAG = getClass().getSimpleName();

	private static final String SD_CARD_STOCKDATA_PATH = "jhss";// SD卡上放置数据文件的路径
	private static final String ASSET_PATH = "stocks";// 存放股票文件assets资源的路径
	/**
	 * The record size is 36 bytes: a 4-byte int date, four 4-byte floats, an 8-byte double and an
	 * 8-byte long.
	 */
	private static int byteNum = 36;

	/**
	 * Searches the stocks folder under external storage and one level of its subfolders, returning
	 * the last match or null. A null path makes the FileInputStream constructor in the caller
	 * fail, and that failure is caught there.
	 */
	private String getPathByFilename(String filename) {
		String rootPath = String.format("%s%s%s%s%s", Environment.getExternalStorageDirectory(),
				File.separator, SD_CARD_STOCKDATA_PATH, File.separator, ASSET_PATH);// 获取存放股票数据的sd卡路径
		File[] roots = new File(rootPath).listFiles();
		String path = null;
		for (int i = 0; i < roots.length; i++) {
			if (roots[i].isDirectory()) {
				File[] surRoot = roots[i].listFiles();
				for (int j = 0; j < surRoot.length; j++) {
					if (surRoot[j].getName().equals(filename)) {
						path = surRoot[j].getPath();
					}
				}
			} else if (roots[i].getName().equals(filename)) {
				path = roots[i].getPath();
			}
		}
		return path;
	}

	/**
	 * 解析二进制数据文件得到股票候选数据
	 * 
	 * @param context
	 * @param filename
	 * @param loadFromSd
	 * @return
	 */
	public List<HisStatus> getFileKlineData(Context context, String filename, boolean loadFromSd) {
		String validFile = null;
		if (filename == null || "".equals(filename)) {
			throw new IllegalArgumentException("找不到：" + ASSET_PATH + "/" + filename);
		} else {
			validFile = filename;
		}
		// 设置本次曲线显示的股票代码
		HisStatus.curShowStockCode = validFile.substring(2, 8);
		FileInputStream fis = null;
		if (loadFromSd) {
			try {
				fis = new FileInputStream(getPathByFilename(validFile));
				// Page 1 with 110 expected days reads the 110 newest records.
				return readFile(fis, 1, 110);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.close(fis);
			}
		} else {
			InputStream is = null;
			try {
				String[] str = context.getResources().getAssets().list(ASSET_PATH);
				if (str != null) {
					is = context.getResources().getAssets().open(ASSET_PATH + "/" + filename);
					return readFile(is, 1, 110);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.close(is);
			}
		}
		return null;
	}

	/**
	 * 解析二进制的股票数据文件 <br>
	 * 文件开头为股票名称（4个字节长度 + UTF-8文本），之后每条K线36个字节：
	 * 日期(int)、开盘、最高、最低、收盘(float)、成交额(double)、成交量(long)
	 * 
	 * @param is
	 * @param pageno
	 * @param expectDays
	 * @return
	 */
	public List<HisStatus> readFile(InputStream is, int pageno, int expectDays) {
		List<HisStatus> list = new ArrayList<HisStatus>();
		DataInputStream input = null;
		long fileLength = 0;
		try {
			input = new DataInputStream(is);
			// The length is taken before any read, so it includes the name header as well as the
			// records.
			fileLength = is.available();
			int nameLenght = input.readInt();
			if (nameLenght < 0 || nameLenght > fileLength) {
				throw new EOFException();
			}
			byte[] buffer = new byte[nameLenght];
			input.readFully(buffer);
			// 设置曲线显示的股票名称
			HisStatus.curShowStockName = new String(buffer, "UTF-8");

			long begin = 0, end = 0;
			// Example: fileLength 4000, pageno 1 and expectDays 110 give begin 4000 − 3960 = 40
			// and end 4000. With pageno 2, end drops by 36, so each page step shifts the window by
			// one record.
			begin = fileLength - ((pageno + expectDays) - 1) * byteNum;
			end = fileLength - ((pageno - 1) * byteNum);

			// Clamping handles files with fewer records than requested. The loop may then run past
			// the data, and the resulting EOFException is caught, keeping the records already
			// read.
			if (begin < 0) {
				begin = 0;
			}
			if (end <= 0) {
				return null;
			}
			// begin is an absolute offset, but the 4-byte length and the name bytes have already
			// been consumed, so they are subtracted here.
			long toSkip = begin - (4 + nameLenght);
			while (toSkip > 0) {
				long skipped = input.skip(toSkip);
				// skip may return 0 without reaching the end of the stream; reading one byte
				// forces progress, or throws at end of stream, so the loop cannot spin.
				if (skipped <= 0) {
					input.readByte();
					skipped = 1;
				}
				toSkip -= skipped;
			}

			// In the example, (4000 − 40) / 36 = 110 iterations.
			for (int i = 0; i < (end - begin) / byteNum; i++) {
				HisStatus candle = new HisStatus();
				int currentDate = input.readInt();
				candle.setTime(formatter.parse(currentDate + ""));
				candle.setOpenPrice(input.readFloat());
				candle.setHighPrice(input.readFloat());
				candle.setLowPrice(input.readFloat());
				candle.setCurPrice(input.readFloat());
				candle.setTotalMoney(input.readDouble());
				candle.setTotalAmount(input.readLong());
				// 前收盘设置成当日收盘
				candle.setClosePrice(candle.getCurPrice());
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
				candle.setTimeStr(time.format(formatter.parse(currentDate + "")));
				String closePriceStr = candle.getClosePrice() + "";
				candle.setClosePriceStr(closePriceStr);
				list.add(candle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(input);
		}
		return list;
	}
}
