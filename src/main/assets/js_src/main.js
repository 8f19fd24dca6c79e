var game = {};
