/*
 * PagerAdapter that forwards count, view matching, update brackets, state saving and data-set
 * observers to a wrapped adapter without changing them. Only finishUpdate differs: any exception
 * from the delegate is printed and logged with the container appended, then dropped, so the
 * pager's update pass returns normally. Observers register on the delegate, so
 * notifyDataSetChanged on either adapter reaches the same observers.
 */
package app.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.text.TextBuilder;

public class DelegatingPagerAdapter extends PagerAdapter
{
	/**
	 * Decoded once at class load and used as the log tag for finishUpdate failures.
	 */
	public static final String logTag = decode(new byte[]{16, 119, 8},new byte[]{82, 54});
	
	@NonNull
	public final PagerAdapter delegate;

	public DelegatingPagerAdapter(@NonNull PagerAdapter delegate)
	{
		this.delegate = delegate;
	}

	// XORs the data with the repeating key and reads the result as UTF-8
	private static String decode(byte[] data, byte[] key)
	{
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++)
		{
			// Wraps the key index so a short key repeats over longer data: with a two-byte key,
			// data indices 0,1,2,3 use key bytes 0,1,0,1.
			if (keyIndex >= key.length)
			{
				keyIndex = 0;
			}
			// The XOR writes into the caller's array, so each call site passes a new literal array
			// and never decodes the same bytes twice.
			data[i] ^= key[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return new String(data, charset);
	}

	@Override
	public int getCount()
	{
		return this.delegate.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return this.delegate.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container)
	{
		this.delegate.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		// The exception is reported but not rethrown, so finishUpdate always completes for the
		// caller.
		try
		{
			this.delegate.finishUpdate(container);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			TextBuilder.logError(new StringBuilder().append(decode(new byte[]{78, -128, 70, -128, 91, -127, 125, -103, 76, -120, 92, -116, 8, -118, 71, -121, 92, -120, 65, -121, 77, -101, 8, -44, 8},new byte[]{40, -23})).append(container), decode(new byte[]{39, -61, 78, -101, 104, -122, 123, -105, 98, -116, 101, -61, 54, -61},new byte[]{11, -29}), e, logTag);
		}
	}

	@Override
	public Parcelable saveState()
	{
		return this.delegate.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		this.delegate.restoreState(state, loader);
	}

	@Override
	public void notifyDataSetChanged()
	{
		this.delegate.notifyDataSetChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		this.delegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		this.delegate.unregisterDataSetObserver(observer);
	}

}
