package app.download;

/*package*/ class EmptyHolder {
}
