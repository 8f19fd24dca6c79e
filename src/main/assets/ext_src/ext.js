var ext = {};
