package app.download;

class EmptyHolder3 {
    EmptyHolder3() {
    }
}
