/*
 * A Parcelable message for view controllers. It carries an int code, an optional Parcelable
 * object, the target and source classes and a Bundle. post and postMessageBox send it through
 * AppHelper.postMessageBox to the registered ViewControllerManager. Both drop the message silently
 * when no activity is current, and only print the exception when no manager is set. writeToParcel
 * and readFromParcel must keep the same field order: what, presence flag, obj, targetClass,
 * fromClass, data.
 */
package com.welrara.slidingview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class MessageBox implements Parcelable
{
	/**
	 * Lock that guards mPool in both obtain and recycle.
	 */
	private static Object mMessageBoxSync = new Object();
	private static MessageBox mPool;

	public static final Parcelable.Creator<MessageBox> CREATOR = new Parcelable.Creator<MessageBox>()
	{
		public MessageBox createFromParcel(Parcel in)
		{
			MessageBox mb = MessageBox.obtain();
			mb.readFromParcel(in);
			return mb;
		}

		public MessageBox[] newArray(int size)
		{
			return new MessageBox[size];
		}
	};

	public static Parcelable.Creator<MessageBox> getCreator()
	{
		return CREATOR;
	}

	/**
	 * Returns mPool when it is set; otherwise returns a new instance.
	 */
	public static MessageBox obtain()
	{
		synchronized (mMessageBoxSync)
		{
			if (mPool != null)
			{
				return mPool;
			}
			return new MessageBox();
		}
	}

	/**
	 * 发送数据给指定的view
	 * 
	 * @param message
	 */
	public static void postMessageBox(MessageBox message)
	{
		// A null message, or a message sent before any activity has been recorded, is ignored with
		// no error.
		if (message == null)
		{
		}
		else if (AppHelper.CurrentActivity == null)
		{

		}
		else
		{
			try
			{
				AppHelper.postMessageBox(message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	@SuppressWarnings ({ "rawtypes", "unchecked" })
	private final void readFromParcel(Parcel in)
	{

		what = in.readInt();
		// A 1 written by writeToParcel means a Parcelable follows; a 0 means obj stays as it is.
		if (in.readInt() != 0)
		{
			obj = in.readParcelable(this.getClass().getClassLoader());
		}
		// Class objects are serializable; a null written by writeSerializable reads back as null.
		this.targetClass = (Class) in.readSerializable();
		this.fromClass = (Class) in.readSerializable();
		data = in.readBundle();
	}

	/**
	 * Code数据
	 */
	public int what;

	/**
	 * Not written by writeToParcel, so it does not cross a parcel.
	 */
	public int targetViewControllerFlag;
	public Class<? extends ViewController> targetClass;
	public Class<?> fromClass;

	public Bundle data;

	public Object obj;

	public int describeContents()
	{
		return 0;
	}

	public Class<?> getFromClazz()
	{
		return fromClass;
	}

	public Class<? extends ViewController> getWhereClazz()
	{
		return targetClass;
	}

	public void post()
	{
		if (this == null)
		{
		}
		else if (AppHelper.CurrentActivity == null)
		{

		}
		else
		{
			try
			{
				AppHelper.postMessageBox(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	public void recycle()
	{
		// Clears the fields of the pooled instance under the lock, not the fields of this
		// instance.
		synchronized (mMessageBoxSync)
		{
			if (mPool != null)
			{
				mPool.what = 0;
				mPool.targetClass = null;
				mPool.fromClass = null;
				mPool.obj = null;
				mPool.data = null;
			}
		}

	}

	public void setFromClazz(Class<?> fromClass)
	{
		this.fromClass = fromClass;
	}

	public void setWhereClazz(Class<? extends ViewController> targetClass)
	{
		this.targetClass = targetClass;
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("{ what=");
		b.append(what);

		if (targetClass != null)
		{
			b.append(" whereClazz=");
			b.append(targetClass);
		}

		if (fromClass != null)
		{
			b.append(" fromClazz=");
			b.append(fromClass);
		}

		if (obj != null)
		{
			b.append(" obj=");
			b.append(obj);
		}
		b.append(" }");

		return b.toString();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(what);
		if (obj != null)
		{
			try
			{
				// The cast happens before the presence flag is written, so a non-Parcelable obj
				// fails with only what already in the parcel.
				Parcelable p = (Parcelable) obj;
				out.writeInt(1);
				out.writeParcelable(p, flags);
			}
			catch (ClassCastException e)
			{
				throw new RuntimeException("Can't marshal non-Parcelable objects across processes.");
			}
		}
		else
		{
			out.writeInt(0);
		}

		out.writeSerializable(targetClass);
		out.writeSerializable(fromClass);
		out.writeBundle(data);
	}
}
