package app.download;

public class WriterKey {
}
