package com.velvito.android.configure;

import android.os.IInterface;

import app.download.ValueStore;

public interface IIValues extends IInterface, ValueStore
{
}
