package app.download;

class EmptyMarker {
}
