package app.download;

/*package*/ class Placeholder5 {
}
